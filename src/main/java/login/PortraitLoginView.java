/*
 * Configures the verify helper's full-screen portrait auth page through a single setup call. setup
 * first registers a click listener that reacts to the SDK's UI event codes. It then clears any
 * earlier custom views and XML configs and registers one switch link that opens LoginActivity for
 * a result. Finally it applies the page UI config: privacy agreements and colours, page
 * animations, images, and the screen orientation chosen by API level.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import com.ls2021.jiejing3d.activity.LoginActivity;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PortraitLoginView extends AuthHelperFactory {
    private final String styleName = "全屏竖屏样式";

    public PortraitLoginView(Activity activity, UMVerifyHelper verifyHelper) {
        super(activity, verifyHelper);
    }

    @Override
    public void setup() {
        verifyHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                try {
                    // The JSON is parsed before the switch, so malformed JSON for any code falls
                    // into the empty catch and nothing happens.
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    // Code "700000" closes the auth page and finishes the host activity, and
                    // "700002" shows a toast when the JSON's isChecked is false; none of the other
                    // codes changes any visible state.
                    switch (code) {
                        case "700000":
                            verifyHelper.quitLoginPage();
                            activity.finish();
                            break;
                        case "700001":
                            break;
                        case "700002":
                            if (!jsonObject.getBoolean("isChecked")) {
                                Toast.makeText(appContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "700003":
                            String checkboxState = "checkbox状态变为" + jsonObject.getBoolean("isChecked");
                            break;
                        case "700004":
                            String protocolInfo = "点击协议，name: " + jsonObject.getString("name")
                                    + ", url: " + jsonObject.getString("url");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                }
            }
        });
        // Both registration kinds are cleared before adding the switch view, so the view
        // registered next is the only one left under this setup.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(createSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Toast.makeText(appContext, "切换到普通登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Request code 1002 is what the activity's onActivityResult receives for
                        // this launch; the auth page is closed only after the new activity has
                        // been started.
                        activity.startActivityForResult(intent, 1002);
                        verifyHelper.quitLoginPage();
                    }
                }).build());
        // On API level 26 (O) the page follows the orientation of the activity behind it instead
        // of forcing sensor portrait.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《自定义隐私协议》", "https://privacy.example/user")
                .setAppPrivacyTwo("《百度》", "https://www.baidu.com")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("white")
                .setLogoImgPath("code")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(orientation)
                .create());
    }
}

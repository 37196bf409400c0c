/*
 * Base for auth page helpers that wrap a UMVerifyHelper, plus a static factory that returns the
 * concrete helper. It keeps the activity, its application context and the verify helper for
 * subclasses. It also builds a centred text view used as a switch-login link and works out the
 * screen's short and long edges in dp for a requested orientation. release clears the listeners
 * and the custom view and XML configs registered on the verify helper; onResume does nothing
 * unless a subclass overrides it.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;

public abstract class AuthHelperFactory implements AuthHelper {
    /**
     * Always builds the portrait variant, whatever the activity's orientation.
     */
    public static AuthHelper createLoginView(Activity activity, UMVerifyHelper helper) {
        return new PortraitLoginView(activity, helper);
    }

    public Activity activity;
    public Context appContext;
    public UMVerifyHelper verifyHelper;
    /**
     * Screen edges in dp, set only by updateLayoutForOrientation; both stay 0 until it runs and
     * keep their old values if the rotation matches no case.
     */
    public int shortEdge;
    public int longEdge;

    public AuthHelperFactory(Activity activity, UMVerifyHelper verifyHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.verifyHelper = verifyHelper;
    }

    /**
     * dp is the top margin in dp; the height is fixed at 50 dp and the view is centred
     * horizontally, so it needs a RelativeLayout parent. For example, createSwitchView(350) places
     * it 350 dp from the top.
     */
    public View createSwitchView(int dp) {
        TextView switchAccountText = new TextView(appContext);
        RelativeLayout.LayoutParams switchAccountParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayUtil.dpToPx(appContext, 50));
        switchAccountParams.setMargins(0, DisplayUtil.dpToPx(appContext, dp), 0, 0);
        switchAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchAccountText.setText("切换到普通登录方式");// 切换账号文本
        switchAccountText.setTextColor(Color.BLACK);
        switchAccountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchAccountText.setLayoutParams(switchAccountParams);
        return switchAccountText;
    }

    public void updateLayoutForOrientation(int screenOrientation) {
        // Pixel sizes are turned into dp; for example, 2400 px at density 3.0 gives 2400 / 3.0 +
        // 0.5 = 800.
        int dpHeight = DisplayUtil.pxToDp(appContext, DisplayUtil.getScreenHeight(appContext));
        int dpWidth = DisplayUtil.pxToDp(appContext, DisplayUtil.getScreenWidth(appContext));

        // 获取当前屏幕的旋转角度
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 如果请求的方向为“BEHIND”，则使用activity当前请求的屏幕方向
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            // BEHIND is replaced by the activity's requested orientation so that it can still
            // match one of the cases below.
            screenOrientation = activity.getRequestedOrientation();
        }
        // 按请求的屏幕方向修正旋转角度
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                // 所请求的方向为“横屏”
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // 所请求的方向为“竖屏”
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        // Width and height come from the current display metrics, so they are swapped by rotation
        // to get the short and long edges. For example, a portrait request on a 360 by 800 dp
        // screen gives shortEdge 360 and longEdge 800.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                // 当前屏幕方向为横屏，则短边为dpHeight，长边为dpWidth
                shortEdge = dpHeight;
                longEdge = dpWidth;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // 当前屏幕方向为竖屏，则短边为dpWidth，长边为dpHeight
                shortEdge = dpWidth;
                longEdge = dpHeight;
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        // Clears both listeners and both kinds of custom page registration, so that no callback
        // refers to this helper after release.
        verifyHelper.setAuthListener(null);
        verifyHelper.setUIClickListener(null);
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.removeAuthRegisterXmlConfig();
    }

    @Override
    public void onResume() {

    }
}

/*
 * Registration screen that collects a nickname, gender, phone number, password (entered twice) and
 * SMS code, and only proceeds once the agreement checkbox is ticked. The get-code button checks
 * the phone number and calls sendRequest(2). fetchData then calls UserApi.sendSms, and onSuccess
 * keeps the returned token and starts a two-minute countdown on the button. The register button
 * checks the fields in a fixed order and calls sendRequest(3). fetchData sends the captured values
 * together with the SMS token, and onSuccess closes the screen when the server returns code "200".
 * onClick writes the phone, password and other fields just before each request, and fetchData
 * reads them, so they must be set before sendRequest is called.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import app.guide.LoadingDialog;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.SmsCountDownTimer;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText nicknameEdit;
    private ImageView backIcon;
    private RadioGroup sexGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TextView rightText;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText smsEdit;
    private TextView getSmsButton;
    // 注册按钮
    private Button registerButton;
    /**
     * Gender code sent to the server: 1 for rb_nan and 2 for rb_nv. It stays 1 if the user never
     * touches the radio group, and String.valueOf turns it into "1" or "2" in fetchData.
     */
    private int gender = 1;
    // 电话号码
    private String phone;
    // 密码
    private String password;
    private String passwordConfirm;
    // 短信验证码
    private String smsCode;
    private String spareText;
    private CheckBox agreeCheckBox;

    /**
     * Filled in onCreate; stays null if AppUtils.getAppVersionName throws, and null is then what
     * the register call receives.
     */
    private String versionName;

    //用户的昵称
    private String nickname;

    /**
     * Mirrors agreeCheckBox through its change listener; the register button refuses to do
     * anything while it is false.
     */
    private boolean agreed = false;

    /**
     * Token taken from the "data" field of a successful SMS response and passed to register; it is
     * null until an SMS request has succeeded.
     */
    private String smsToken;


    /**
     * Returns early below API 21, because setStatusBarColor does not exist there. Clearing
     * FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the white
     * colour actually show.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    private void bindListeners() {
        // 性别
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection instead of checkedId. Any id other than the
                // two radio buttons leaves gender as it was.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_nv:
                        gender = 2;
                        break;
                    case R.id.rb_nan:
                        gender = 1;
                        break;
                }
            }
        });
        // All three views route to onClick, which dispatches on the view id.
        registerButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
    }

    /**
     * Must run before bindListeners, which uses sexGroup, registerButton, rightText and
     * getSmsButton as assigned here; calling them in the other order would throw a
     * NullPointerException.
     */
    private void bindViews() {
        agreeCheckBox = findViewById(R.id.checkBox_check);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });
        getSmsButton = findViewById(R.id.btn_getsms);
        titleText = findViewById(R.id.tv_base_title);
        titleText.setText(R.string.user_regiter);
        rightText = findViewById(R.id.tv_right);
        rightText.setVisibility(View.GONE);
        protocolText = findViewById(R.id.tv_protocol);
        protocolText.setOnClickListener(this);
        privateProtocolText = findViewById(R.id.tv_protocol2);
        privateProtocolText.setOnClickListener(this);
        sexGroup = findViewById(R.id.rg_sexy);
        maleRadio = findViewById(R.id.rb_nan);
        femaleRadio = findViewById(R.id.rb_nv);
        nicknameEdit = findViewById(R.id.et_nickname);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        passwordConfirmEdit = findViewById(R.id.et_password_comfirm);
        smsEdit = findViewById(R.id.et_sms);
        registerButton = findViewById(R.id.btn_register);
    }

    /**
     * 设置状态栏文字及图标为深色或浅色
     *
     * @param activity 需要设置的界面
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Read-modify-write so that only the light-status-bar bit changes: dark=true ORs
                // it in, and dark=false masks it out while keeping every other visibility flag.
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    @Override
    public Object fetchData(int what, String arg) throws HttpException {
        // The cases match the codes onClick passes to sendRequest: 2 for the SMS code and 3 for
        // registration. Any other code returns null.
        switch (what) {
            case 2:
                // Uses the phone number that the last get-code click captured, not whatever the
                // field holds now.
                return UserApi.sendSms(phone, 2); //发送短信
            case 3:
                // Every value except smsToken was read from the form in onClick just before
                // sendRequest(3); smsToken comes from the earlier SMS response.
                return UserApi.register(
                        phone, password,
                        nickname,
                        smsCode,
                        smsToken,
                        String.valueOf(gender),
                        ZZApplication.appName,
                        versionName);// 注册接口
        }
        return null;
    }

    @Override
    public void onFailure(int what, int httpCode, Object data) {
        // Only hides the progress dialog. No message is shown, and all captured fields stay as
        // they are, so the user can simply tap again.
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int what, final Object result) {
        LoadingDialog.dismissProgress();
        // A null result closes the dialog and ends silently, whichever request it was.
        if (result == null) {
            return;
        }
        switch (what) {
            case 2: //短信
                try {
                    // Assumes the result is a JSON string. A cast failure, bad JSON or a missing
                    // "code" or "message" key lands in the catch below and is only printed, with
                    // no toast.
                    String response = (String) result;
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // The server status is compared as the text "200"; any other value shows the
                    // server's "message".
                    if (code.equals("200")) {
                        smsToken = jsonObject.getString("data");
                        // 120 * 1000 = 120000 ms, ticking every 1000 ms, which gives 120
                        // one-second ticks on getSmsButton.
                        new SmsCountDownTimer(getSmsButton, 120 * 1000,
                                1000).start();
                        Toast.makeText(this, getString(R.string.sms_ok), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    String jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(this, getString(R.string.register_ok), Toast.LENGTH_SHORT).show();
                        // Successful registration closes this screen.
                        finish();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getsms:
                // Overwrites the shared phone field that fetchData case 2 reads.
                phone = phoneEdit.getText().toString()
                        .trim();
                // An empty number and an invalid number show the same message; only a number that
                // passes AppUtils.isValidPhone triggers the request.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.please_input_phone_limit_pwd, Toast.LENGTH_SHORT)
                            .show();
                } else if (AppUtils.isValidPhone(phone)) {
                    LoadingDialog.showProgressCancelable(this,
                            getString(R.string.text_load),
                            false);
                    sendRequest(2);
                } else {
                    Toast.makeText(this, R.string.please_input_phone_limit_pwd, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btn_register:
                // The agreement is checked before any field is read, so none of the captured
                // values change while it is unticked.
                if (!agreed) {
                    Toast.makeText(this, "请勾选并阅读理解平台用户协议和隐私协议", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // 昵称
                nickname = nicknameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                // 密码
                password = passwordEdit.getText().toString().trim();
                passwordConfirm = passwordConfirmEdit.getText()
                        .toString().trim();
                smsCode = smsEdit.getText().toString().trim();
                // Checks run in order: phone, nickname, password, confirmation, match, SMS code.
                // The first failure shows a toast and returns, so only one problem is reported per
                // tap.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.please_input_phone_limit_pwd, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, R.string.nickname_limit, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordConfirm)) {
                    Toast.makeText(this, R.string.password_again_limit, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Example: "abc" against "abd" fails here with double_password_limit even though
                // both fields are filled.
                if (!password.equals(passwordConfirm)) {
                    Toast.makeText(this, R.string.double_password_limit,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this, R.string.sms_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                LoadingDialog.showProgressCancelable(this,
                        getString(R.string.text_load),
                        false);
                sendRequest(3);
                break;
            case R.id.tv_protocol:
                // 服务协议
                ProgressWebActivity.start(this, getString(R.string.auth_intro), ZZApplication.userAgreementUrl);
                break;
            case R.id.tv_protocol2:
                ProgressWebActivity.start(this, getString(R.string.private_intro), ZZApplication.privacyPolicyUrl);
                break;

            // Back icon, registered in onCreate.
            case R.id.iv_left:
                this.finish();
                break;
        }
    }

    // title
    private TextView titleText;

    //协议
    private TextView protocolText;
    //隐私协议
    private TextView privateProtocolText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ZZApplication.getInstance().addActivity(this);

        initStatusBar();

        // Dark status-bar icons, so they stay visible on the white background set by
        // initStatusBar.
        setLightStatusBar(this, true);
        try {
            // An exception here is printed and leaves versionName null.
            versionName = AppUtils.getAppVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backIcon = findViewById(R.id.iv_left);
        backIcon.setOnClickListener(this);
        // bindViews must come first, because bindListeners attaches to the views it finds.
        bindViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

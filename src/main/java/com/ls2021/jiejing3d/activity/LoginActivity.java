/*
 * Password login screen: it reads a phone number and password and blocks login until the agreement
 * checkbox is ticked. A valid tap stores both values in fields, then sends request 16 through
 * BaseActivity's sendRequest. fetchData answers that request with UserApi.loginWithPassword, using
 * those fields, so they must be set before sendRequest. onSuccess parses the JSON reply; on code
 * "200" it saves the token and profile under keys such as tokenid, userPhone and vipState, which
 * JQWebActivity reads, and finishes. Other taps open registration, password pages, the user
 * agreement and the privacy policy.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.NonNull;

import app.guide.LoadingDialog;

import org.json.JSONObject;

import app.util.PrefsStore;

import logging.Logger;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerView;
    private CheckBox agreeCheckBox;
    private LinearLayout setPasswordLayout;
    private TextView rightRegisterView;
    private TextView protocolView;
    private TextView privacyView;
    private TextView forgotPasswordView;
    /**
     * Mirrors the checkbox through setAgreed and starts false, so login is refused until the box
     * is ticked.
     */
    private boolean agreed = false;
    /**
     * Trimmed phone and password captured on the login tap and read later by fetchData.
     */
    private String phone;
    private String password;
    private PrefsStore prefs;

    /**
     * On Lollipop and later, replaces the translucent status bar with a solid white one; on
     * earlier versions it returns without changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Must run after initViews, which assigns these views; before that they are null.
     */
    private void bindClickListeners() {
        rightRegisterView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        setPasswordLayout.setOnClickListener(this);
    }

    /**
     * Looks up the views and wires the checkbox and register link. The remaining listeners are
     * attached later in bindClickListeners.
     */
    private void initViews() {
        agreeCheckBox = findViewById(R.id.checkBox_check);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginActivity.this.setAgreed(isChecked);
            }
        });

        rightRegisterView = findViewById(R.id.tv_right);
        protocolView = findViewById(R.id.tv_protocol);
        privacyView = findViewById(R.id.tv_protocol2);
        forgotPasswordView = findViewById(R.id.tv_forgot_password);

        titleView = findViewById(R.id.tv_base_title);
        titleView.setText(R.string.user_login);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        registerView = findViewById(R.id.tv_register);
        registerView.setOnClickListener(this);

        setPasswordLayout = findViewById(R.id.ll_set_password);

    }

    /**
     * On Marshmallow and later, dark=true sets LIGHT_STATUS_BAR for dark icons and false clears
     * it, leaving other visibility flags as they were.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                if (dark) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing LoginActivity in the task instead of stacking a
     * new one. The application's finishAllActivities is called only after the start request, and
     * any exception is printed and swallowed.
     */
    public static void startLoginActivity(Context context) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ZZApplication.getInstance().finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ZZApplication.getInstance().addActivity(this);
        setTransparentStatusBar();
        setLightStatusBar(this, true);
        initViews();
        findViewById(R.id.iv_left).setOnClickListener(this);
        bindClickListeners();
        // Created last in onCreate; onSuccess, the only user here, runs only after a login tap.
        prefs = new PrefsStore(LoginActivity.this);
    }

    /**
     * Only request 16 is handled, and it returns the raw server response; any other id yields
     * null, which onSuccess ignores.
     */
    @Override
    public Object fetchData(int requestId, String requestData) throws HttpException {
        Object result = null;
        switch (requestId) {
            case 16:
                result = UserApi.loginWithPassword(phone, password);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object data) {
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        LoadingDialog.dismissProgress();
        if (data != null) {
            switch (requestId) {
                case 16:
                    try {
                        // Expects a JSON string with "code", plus "data.token" and "data.userInfo"
                        // on success or "message" otherwise. A missing required key makes
                        // getString throw; the exception is caught below, so no message appears.
                        String response = (String) data;
                        Logger.log("xxx", "response received");
                        JSONObject responseObj = new JSONObject(response);
                        String code = responseObj.getString("code");
                        if (code.equals("200")) {
                            JSONObject dataObj = responseObj.getJSONObject("data");
                            String token = dataObj.getString("token");
                            JSONObject userInfo = dataObj.getJSONObject("userInfo");
                            // optString yields "" for absent fields, so they are stored as empty
                            // strings. An empty vipState is later read as not VIP by
                            // JQWebActivity.isVip.
                            String userCode = userInfo.optString("userCode");
                            String userPhone = userInfo.optString("userPhone");
                            String userName = userInfo.optString("userName");
                            String userUrl = userInfo.optString("userUrl");
                            String vipState = userInfo.optString("vipState");
                            String vipTime = userInfo.optString("vipTime");
                            String vipDay = userInfo.optString("vipDay");
                            String gender = userInfo.optString("gender");
                            String birthDay = userInfo.optString("birthDay");

                            prefs.putString("tokenid", token);
                            prefs.putString("userCode", userCode);
                            prefs.putString("userPhone", userPhone);
                            prefs.putString("userName", userName);
                            prefs.putString("userUrl", userUrl);
                            prefs.putString("vipState", vipState);
                            prefs.putString("vipTime", vipTime);
                            prefs.putString("vipDay", vipDay);
                            prefs.putString("gender", gender);
                            prefs.putString("birthDay", birthDay);

                            // finish is called before the toast, but the activity is not destroyed
                            // at once, so it can still serve as the toast's context.
                            finish();
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                        } else {
                            // Non-200 replies show the server's "message" and leave the form open
                            // for another try.
                            String message = responseObj.getString("message");
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Checks run in order (agreement, phone, password), and only the first failure
                // shows its toast; return and break have the same effect here.
                if(!agreed){
                    Toast.makeText(LoginActivity.this, "请勾选并阅读理解平台用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, R.string.please_input_phone_limit_pwd, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The progress dialog stays up until onSuccess or onFailure dismisses it.
                LoadingDialog.showProgressCancelable(LoginActivity.this, LoginActivity.this.getString(R.string.text_load), false);
                // 16 must match the request id handled in fetchData and onSuccess.
                sendRequest(16);
                break;
            case R.id.ll_set_password:
                startActivity(new Intent(this, PasswordSetActivity.class));
                break;
            case R.id.iv_left:
                finish();
                break;
            // Both the header's right link and the in-form register link open registration.
            case R.id.tv_right:
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_protocol:
                ProgressWebActivity.start(this, getString(R.string.auth_intro), ZZApplication.userAgreementUrl);
                break;
            case R.id.tv_protocol2:
                ProgressWebActivity.start(this, getString(R.string.private_intro), ZZApplication.privacyPolicyUrl);
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(this, PasswordForgotFirstActivity.class));
                break;
            default:
                break;
        }
    }

    private boolean setAgreed(boolean isAgree){
        agreed = isAgree;
        return isAgree;
    }
}

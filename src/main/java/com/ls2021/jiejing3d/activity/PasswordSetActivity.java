/*
 * Runs the same two-step SMS password flow as PasswordForgotFirstActivity, with the same layout,
 * request codes 2 and 7, and the same close broadcast action. The differences are a fixed title
 * and a fixed success toast. Because the action string is shared, one broadcast finishes both
 * screens while both are registered. smsToken comes only from a successful SMS reply, and the
 * reset request sends it together with the captured phone, code and password.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.guide.LoadingDialog;
import app.util.AppUtils;
import app.util.SmsCountDownTimer;

/**
 * 设置新密码
 */
public class PasswordSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView leftImage;
    private TextView rightText;
    private TextView titleText;

    private EditText phoneInput;
    private EditText smsInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private TextView smsButton;
    private Button nextButton;
    /**
     * Registered in onCreate and unregistered in onDestroy; the field keeps the same instance for
     * both calls.
     */
    private   BroadcastReceiver closeReceiver;

    private String phone;
    private String smsCode;
    private String password;
    private String passwordConfirm;
    /**
     * Set only when the SMS reply has code "200"; before that, the reset request sends null.
     */
    private String smsToken;

    /**
     * Returns early below API 21. From there on, clearing the translucent flag lets the white bar
     * colour take effect.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Call only after initViews, which assigns all four views. The hidden rightText has no onClick
     * case.
     */
    private void bindClickListeners() {
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * The password inputs are assigned in onCreate before this runs, not here.
     */
    private void initViews() {
        leftImage = findViewById(R.id.iv_left);
        rightText = findViewById(R.id.tv_right);
        rightText.setVisibility(View.GONE);
        titleText = findViewById(R.id.tv_base_title);
        titleText.setText("设置新密码");

        smsButton = findViewById(R.id.btn_getsms);
        phoneInput = findViewById(R.id.et_phone);
        smsInput = findViewById(R.id.et_sms);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * On API 23 and up, true ORs in the light-status-bar bit for dark icons and false masks it
     * out. Other flags are preserved.
     */
    public static void setLightStatusBar(Activity activity, boolean darkStatusBarText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkStatusBarText) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }


    /**
     * Finishes the outer activity on the shared close action, which PasswordForgotFirstActivity
     * listens for as well.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ls2021.commonmoduleproject.BROADCAST_ACTION_CLOSE_CHANGE_PASSWORD_FIRSST")) {
                finish();
            }
        }

    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and drops the activities
     * above it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PasswordSetActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }





    @Override
    public Object fetchData(int which, String data) throws HttpException {
        if (which == 2) {
            // Request code 2 sends the SMS code. If it throws HttpException, the request ends
            // with no result, just as in PasswordForgotFirstActivity.
            try {
                return UserApi.sendSms(phone,4);
            } catch (HttpException e) {
                e.printStackTrace();
                return null;
            }
        } else if (which != 7) {
            // Any code other than 2 or 7 yields null, which onSuccess ignores.
            return null;
        }
        // Uses the fields captured by the next-button tap and the token from the last successful
        // SMS reply.
        return UserApi.resetPassword(phone, password, smsCode, smsToken);
    }

    @Override
    public void onFailure(int which, int code, Object data) {
        // A failure only closes the loading dialog, with no message.
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int which, Object data) {
        // Closed before parsing, so a parse error still removes the dialog.
        LoadingDialog.dismissProgress();
        if (data != null) {
            if (which == 2) {
                try {
                    String result = (String) data;
                    JSONObject obj = new JSONObject(result);
                    // Only the text "200" in "code" counts as success. The token is then taken
                    // from "data" and the resend countdown starts.
                    if (obj.getString("code").equals("200")) {
                        smsToken = obj.getString("data");
                        // 120000 / 1000 gives 120 ticks of one second on the SMS button.
                        new SmsCountDownTimer(smsButton, 120000, 1000).start();
                        Toast.makeText(PasswordSetActivity.this, getString(R.string.sms_ok), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PasswordSetActivity.this, obj.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (which == 7) {

                try {
                    String result = (String) data;
                    JSONObject obj = new JSONObject(result);
                    // Success shows the fixed toast and finishes the screen. Other codes show the
                    // server's "message" and keep the screen open.
                    if (obj.getString("code").equals("200")) {
                        Toast.makeText(PasswordSetActivity.this, "设置密码成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PasswordSetActivity.this, obj.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_getsms:
                // Trimmed text from the phone input is stored so fetchData sends this number.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this,R.string.please_input_phone_limit_pwd,Toast.LENGTH_SHORT).show();
                    return;
                }
                // An invalid number sends no request, and nothing here tells the user.
                if (AppUtils.isValidPhone(phone)) {
                    LoadingDialog.showProgressCancelable(this, getString(R.string.text_load), false);
                    sendRequest(2);
                }
                break;
            case R.id.btn_next:
                // All inputs are captured before validation, so the request matches what passed
                // the checks.
                phone = phoneInput.getText().toString().trim();
                smsCode = smsInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                passwordConfirm = confirmInput.getText().toString().trim();


                // Only the first failing check shows a toast. For example, password "a" and
                // confirmation "b" give double_password_limit.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this,R.string.nickname_limit,Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this,R.string.sms_limit,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this,R.string.password_limit,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordConfirm)) {
                    Toast.makeText(this,R.string.password_again_limit,Toast.LENGTH_SHORT).show();
                } else if (!password.equals(passwordConfirm)) {
                    Toast.makeText(this,R.string.double_password_limit,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this,R.string.sms_limit,Toast.LENGTH_SHORT).show();
                }else {
                    // Shown before sendRequest(7); onSuccess or onFailure dismisses it.
                    LoadingDialog.showProgressCancelable(this,getString(R.string.text_load),false);
                    sendRequest(7);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as PasswordForgotFirstActivity, so the view ids below must exist
        // there.
        setContentView(R.layout.activity_password_change_first);
        ZZApplication.getInstance().addActivity(this);
        setTransparentStatusBar();
        setLightStatusBar(this, true);
        // Looked up before initViews, because the next-button path reads them.
        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_comfirm);
        initViews();
        bindClickListeners();
        closeReceiver=new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ls2021.commonmoduleproject.BROADCAST_ACTION_CLOSE_CHANGE_PASSWORD_FIRSST");
        // From here until onDestroy, the shared close action finishes this screen.
        registerReceiver(closeReceiver,filter);
    }
    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate before the activity is torn down.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}

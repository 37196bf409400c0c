/*
 * Lets a logged-in user set a new password. A tap on the next button checks both fields, shows a
 * loading dialog and calls sendRequest(7). That runs fetchData off the main thread, which posts
 * the password through UserApi. The JSON reply text reaches onSuccess, which closes the screen on
 * code "200" and otherwise shows the server's message.
 */
package com.ls2021.jiejing3d.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import org.json.JSONObject;

import app.guide.LoadingDialog;

/**
 * 修改密码 (logged-in user)
 */
public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Set on the main thread in onClick just before sendRequest(7), then read by fetchData on
     * another thread. It holds the trimmed first field.
     */
    private String password;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        ZZApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText("修改密码");
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_comfirm);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public Object fetchData(int which, String data) throws HttpException {
        // 7 is the only id onClick sends; any other id fetches nothing.
        if (which == 7) {
            return UserApi.updatePwd(password);
        }
        return null;
    }

    @Override
    public void onFailure(int which, int code, Object data) {
        // A failure only closes the loading dialog and shows no message.
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int which, Object data) {
        LoadingDialog.dismissProgress();
        if (data != null && which == 7) {
            try {
                // The reply must parse as a JSON object with a code field. Malformed JSON or a
                // missing key lands in the catch, and nothing is shown.
                JSONObject obj = new JSONObject((String) data);
                if (obj.getString("code").equals("200")) {
                    Toast.makeText(this, getString(R.string.user_change_password_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_next:
                // Both fields are trimmed, so spaces alone count as empty, and leading or trailing
                // spaces never become part of the password.
                password = passwordInput.getText().toString().trim();
                String passwordConfirm = confirmInput.getText().toString().trim();
                // Checks run in order and only the first failure is shown.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordConfirm)) {
                    Toast.makeText(this, R.string.password_again_limit, Toast.LENGTH_SHORT).show();
                } else if (!password.equals(passwordConfirm)) {
                    Toast.makeText(this, R.string.double_password_limit, Toast.LENGTH_SHORT).show();
                } else {
                    // The user cannot cancel the dialog; onSuccess or onFailure dismisses it.
                    LoadingDialog.showProgressCancelable(this, getString(R.string.text_load), false);
                    sendRequest(7);
                }
                break;
        }
    }
}

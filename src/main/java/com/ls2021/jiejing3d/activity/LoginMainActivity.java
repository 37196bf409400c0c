/*
 * Offers a choice between one-tap login through UMVerifyHelper and the regular LoginActivity
 * screen. onCreate builds the views and creates the verify helper with its token listener, then
 * wraps that helper in an AuthHelper. Tapping the one-key button sets up the auth environment and
 * asks for a login token while a progress dialog shows. A token with code "600000" is stored in
 * the token field and sent as request id 19, which fetchData turns into a UserApi.quickLogin call.
 * For that id, onSuccess parses the JSON reply and saves the user fields in PrefsStore.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import login.AuthHelper;
import login.AuthHelperFactory;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import app.guide.LoadingDialog;

import logging.Logger;

import org.json.JSONObject;

import app.util.PrefsStore;

/**
 * 登录方式选择.
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener {

    private Button oneKeyLoginButton;//一键登录按钮
    private Button loginButton;//普通登录按钮
    
    private ImageView leftImageView;//左边的图标
    private TextView titleView;//标题
    
    private PrefsStore storage;
    private String token;//登录token
    private UMVerifyHelper verifyHelper;//验证助手. 负责一键登录.
    private UMTokenResultListener tokenListener;//回调监听
    private ProgressDialog progressDialog;
    private String versionName;
    private AuthHelper authHelper;//授权助手

    /**
     * Returns the package's versionName, or "" when it is null or empty. If the lookup throws, the
     * local is still "", so the result is never null.
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (null != versionName && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            return versionName;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initStatusBar() {
        // setStatusBarColor only exists from Lollipop, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(Color.WHITE);
    }


    private void bindClickListeners() {
        leftImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        oneKeyLoginButton.setOnClickListener(this);
    }

    private void initViews() {
        oneKeyLoginButton = findViewById(R.id.shanyan_view_bt_one_key_login);
        loginButton = findViewById(R.id.btn_login);
        leftImageView = findViewById(R.id.iv_left);
    }

    /**
     * Re-fetches the verify helper with the listener stored by initVerifyHelper, so token
     * callbacks still reach this activity. It must run before setup() and the token request.
     */
    private void startOneKeyLogin() {
        verifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenListener);//获取验证助手
        authHelper.setup();
        requestLoginToken(5000);
    }

    /**
     * On M and later this sets or clears only the light-status-bar bit and keeps the other
     * visibility flags. The light bar draws dark icons, which stay readable on the white bar set
     * in initStatusBar. Earlier versions are left unchanged.
     */
    public static void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (null != decorView) {
                int vis = decorView.getSystemUiVisibility();
                if (isLightStatusBar) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * CLEAR_TOP without SINGLE_TOP finishes a running instance and starts a new one, so closing the
     * other tracked activities (the old instance among them) still leaves a login screen. Any
     * failure is only printed.
     */
    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context, LoginMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ZZApplication.getInstance().finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object fetchData(int id, String param) throws HttpException {
        Object result;
        switch (id) {
            case 19:
                result = UserApi.quickLogin(ZZApplication.appName, token, ZZApplication.umengAppKey, versionName);
                break;
            default:
                result = null;
        }
        return result;
    }

    @Override
    public void onFailure(int id, int httpStatus, Object errorBody) {
        try {
            LoadingDialog.dismissProgress();
            verifyHelper.quitLoginPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        LoadingDialog.dismissProgress();
        if (null != result) {
            switch (id) {
                case 19:
                    try {
                        String response = (String) result;
                        Logger.debug("xxx", "response received");
                        JSONObject responseObj = new JSONObject(response);
                        // The code is compared as a string, so a reply whose code is "200" passes.
                        // If code, data, token or userInfo is missing, getString or getJSONObject
                        // throws, and the catch below prints it without saving anything.
                        if (responseObj.getString("code").equals("200")) {
                            JSONObject dataObj = responseObj.getJSONObject("data");
                            String tokenid = dataObj.getString("token");
                            JSONObject user = dataObj.getJSONObject("userInfo");
                            // optString gives "" for a missing field, so every key below is
                            // written even when the server omits it.
                            String userCode = user.optString("userCode");
                            String userPhone = user.optString("userPhone");
                            String userName = user.optString("userName");
                            String userUrl = user.optString("userUrl");
                            String vipState = user.optString("vipState");
                            String vipTime = user.optString("vipTime");
                            String vipDay = user.optString("vipDay");
                            String gender = user.optString("gender");
                            String birthDay = user.optString("birthDay");
                            storage.putString("tokenid",tokenid);
                            storage.putString("userCode",userCode);
                            storage.putString("userPhone",userPhone);
                            storage.putString("userName",userName);
                            storage.putString("userUrl",userUrl);
                            storage.putString("vipState",vipState);
                            storage.putString("vipTime",vipTime);
                            storage.putString("vipDay",vipDay);
                            storage.putString("gender",gender);
                            storage.putString("birthDay",birthDay);
                            // The login page is closed before finish(), so both the helper's page
                            // and this screen go away on success.
                            verifyHelper.quitLoginPage();
                            finish();
                            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // For any code other than "200" the server's message is shown and the
                            // user stays on this screen.
                            Toast.makeText(this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: //经典登录
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.shanyan_view_bt_one_key_login: //一键登录
                startOneKeyLogin();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        ZZApplication.getInstance().addActivity(this);
        initStatusBar();
        setLightStatusBar(this, true);
        titleView = findViewById(R.id.tv_base_title);
        titleView.setText("选择登录方式");
        initViews();
        findViewById(R.id.iv_left).setOnClickListener(this);
        bindClickListeners();
        // storage must exist before a request id 19 reply reaches onSuccess, which writes to it.
        storage = new PrefsStore(this);

        // initVerifyHelper must run before the factory call, or the factory would receive a null
        // verifyHelper.
        initVerifyHelper();
        authHelper = AuthHelperFactory.createLoginView(LoginMainActivity.this, verifyHelper);
        versionName = getVersionName(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        authHelper.onResume();
        if(ZZApplication.logActivityOrder){
            oneKeyLoginButton.setVisibility(View.VISIBLE);
        }else{
            oneKeyLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * The token arrives later through tokenListener. Either callback dismisses the progress dialog
     * shown here.
     */
    public void requestLoginToken(int timeout) {
        verifyHelper.getLoginToken(LoginMainActivity.this, timeout);
        showProgress("正在唤起授权页");
    }

    /**
     * The token is kept in a field because fetchData reads it when it builds request 19.
     */
    public void onTokenReceived(String token) {
        this.token = token;
        sendRequest(19);
    }

    /**
     * The dialog is created lazily in showProgress, so it can be null if no token was ever
     * requested.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void initVerifyHelper() {
        // The listener is assigned to tokenListener inside the call, so startOneKeyLogin can pass
        // the same listener again.
        verifyHelper = UMVerifyHelper.getInstance(LoginMainActivity.this, tokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                // The dialog and the login page are closed before the failure code is parsed, so
                // they close even if parsing throws.
                dismissProgress();
                verifyHelper.quitLoginPage();
                try {
                    UMTokenRet umTokenRet = UMTokenRet.fromJson(s);
                    String code = umTokenRet.getCode();
                    // A "700000" code just closes this screen. Any other code shows a toast and
                    // switches to LoginActivity. A parse failure skips both branches, but release
                    // below still runs.
                    if ("700000".equals(code)) {
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginMainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 清除授权环境
                authHelper.release();
            }

            @Override
            public void onTokenSuccess(String s) {
                // The progress dialog is dismissed for every success callback, whatever its code.
                dismissProgress();
                try {
                    UMTokenRet umTokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(umTokenRet.getCode())) {
                        String result = "唤起授权页成功：" + s;
                    }
                    // Only "600000" carries a token, so only then is the login request sent and
                    // the auth environment released. Other success codes leave the environment in
                    // place.
                    if ("600000".equals(umTokenRet.getCode())) {
                        onTokenReceived(umTokenRet.getToken());
                        // 清除授权环境
                        authHelper.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        verifyHelper.setAuthSDKInfo(ZZApplication.encodedConfig);
    }

    /**
     * One dialog is created on first use and then reused, with only its message changed. Because
     * it is cancelable, back can close it without stopping the token request.
     */
    public void showProgress(String str) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(str);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}

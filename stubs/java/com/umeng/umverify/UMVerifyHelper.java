// Stand-in for the Umeng verify SDK's com.umeng.umverify.UMVerifyHelper (one-key sign-in through
// the carrier, which can't be had here). One shared instance that keeps the latest token listener.
// It shows no auth page, so the SDK info, page config, custom views and click listener are taken
// and not used. getLoginToken hands the listener's onTokenSuccess, on the main thread, first code
// 600001 (auth page shown), then code 600000 with the token "umtoken-<phone>", the phone coming
// from the system property stub.verify.phone (default 13800138000); the backend stand-in's
// quickLogin accepts that token for that phone.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener tokenListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void addAuthRegistViewConfig(String name, UMAuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    /** No auth page is ever shown here, so there is nothing to close. */
    public void quitLoginPage() {
    }

    /**
     * The timeout is ignored and onTokenFailed is never called, unlike the SDK, which reports
     * failures and timeouts there.
     */
    public void getLoginToken(Context context, int timeout) {
        String phone = System.getProperty("stub.verify.phone", "13800138000");
        deliver(ret("600001", "唤起授权页成功", null));
        deliver(ret("600000", "获取token成功", "umtoken-" + phone));
    }

    private void deliver(final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UMTokenResultListener l = tokenListener;
                if (l != null) l.onTokenSuccess(json);
            }
        });
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) object.put("token", token);
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

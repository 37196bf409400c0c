// Stand-in for the Umeng verify SDK's com.umeng.umverify.UMVerifyHelper (one-key sign-in through
// the carrier, which can't be had here). One shared instance that keeps the latest listener and
// what is configured. getLoginToken shows no auth page: it hands the listener's onTokenSuccess,
// on the main thread, first code 600001 (auth page shown), then code 600000 with the token
// "umtoken-<phone>", the phone coming from the system property stub.verify.phone (default
// 13800138000); the backend stand-in's quickLogin accepts that token for that phone.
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

import java.util.LinkedHashMap;
import java.util.Map;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UMAuthRegisterViewConfig> registerViewConfigs = new LinkedHashMap<>();
    private UMTokenResultListener tokenListener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthUIConfig authUIConfig;
    private String authSDKInfo;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegistViewConfig(String name, UMAuthRegisterViewConfig config) {
        registerViewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViewConfigs.clear();
    }

    /** No XML configs are ever added here, so there is nothing to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        authUIConfig = config;
    }

    /** No auth page is ever shown here, so there is nothing to close. */
    public void quitLoginPage() {
    }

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

/*
 * Shows a payment page or hands payment off to a wallet app, based on the Intent extras "url",
 * "type" and "title". With title "app", the url extra holds payment data: for type "WeiXin" a JSON
 * object that is turned into a PayReq and sent through IWXAPI, and for "AliPay" an order string
 * passed to PayTask.payV2 on a new thread. Otherwise the value is loaded into the WebView, or
 * handed to an app that handles its scheme. The type, the title and the close callback are static,
 * so they are shared by every instance. The created flag makes onResume show the result buttons
 * only when the screen comes back after being left.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ls2021.jiejing3d.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayWebActivity extends BaseActivity{
    private WebView webView;
    private ImageView loadingImage;
    private Button errButton, okButton;
    private TextView hintText;

    /**
     * Per instance, and read through getPayUrl by the payment thread.
     */
    private String payUrl;
    /**
     * Static so that getPayType and the WebViewClient can read it; each onCreate overwrites both
     * values.
     */
    private static String payType;
    private static String payTitle;
    /**
     * True from onCreate until the first onResume clears it.
     */
    private boolean created;

    /**
     * Static accessor taking the activity, used by the AliPay thread to read this instance's
     * payUrl.
     */
    public static String getPayUrl(PayWebActivity activity) {
        return activity.payUrl;
    }

    public static String getPayType() {
        return payType;
    }



    private static Activity payActivity;

    /**
     * One callback for all instances. It stays set until replaced and runs from both buttons and
     * from back.
     */
    private static CloseCallback closeCallback;

    public static CloseCallback getCloseCallback() {
        return closeCallback;
    }

    /**
     * Builds a VIEW intent restricted to browsable handlers. The component and selector are
     * cleared, so the target is chosen only from the URI.
     */
    private Intent browsableViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = findViewById(R.id.pay_web);
        loadingImage = findViewById(R.id.iv_loading);
        errButton = findViewById(R.id.btn_err);
        okButton = findViewById(R.id.btn_ok);
        hintText = findViewById(R.id.tv_hint);

        // The iv_loading background must be an AnimationDrawable, or this cast throws. It keeps
        // animating until onResume hides the image.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();

        WebSettings settings = webView.getSettings();

        // Values ending in ".html" are served from cache when present, and anything else is always
        // fetched. For example, ".../pay.html" may come from cache, while ".../order?id=1" never
        // does.
        if(payUrl.endsWith(".html")) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);


        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);// 允许缩放
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // The "type" extra must be present, because payType.equals is called on it in both
        // branches.
        if("app".equals(payTitle)) {
            if (payType.equals("WeiXin")) {//微信支付

                String payDataStr = "pay===" + payUrl;

                try {

                    // In app mode the url extra is a JSON object. Any of the eight keys missing
                    // throws JSONException, which is caught below, and no request is sent.
                    JSONObject payDataJson = new JSONObject(payUrl);

                    String appid = payDataJson.getString("appId");
                    String noncestr = payDataJson.getString("nonceStr");

                    String packageValue = payDataJson.getString("packageValue");

                    String partnerid = payDataJson.getString("partnerId");
                    String prepayid = payDataJson.getString("prepayId");

                    String signStr = payDataJson.getString("sign");
                    String timestampStr = payDataJson.getString("timeStamp");
                    String extData = payDataJson.getString("extData");

                    IWXAPI msgApi = WXAPIFactory.createWXAPI(PayWebActivity.this, appid);
                    // The app id is registered before sendReq, using the same id as in the
                    // request.
                    msgApi.registerApp(appid);


                    PayReq request = new PayReq();
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.packageValue = packageValue;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestampStr;
                    request.sign = signStr;
                    request.extData = extData;
                    // The payment result is not handled in this method. When the user returns,
                    // onResume shows the buttons.
                    msgApi.sendReq(request);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This is a separate if, but payType holds only one value, so at most one of the two
            // branches runs.
            if (payType.equals("AliPay")) {//支付宝支付

                // PayTask.payV2 blocks, so it runs off the UI thread; its result map is
                // discarded.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayWebActivity.this);
                        // payV2 receives payUrl as the order string.
                        Map<String, String> result = alipay.payV2(getPayUrl(PayWebActivity.this), true);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        }else{
            // The "http" prefix covers both http and https addresses. For WeiXin the page is
            // loaded with an extra Referer header.
            if(payUrl.startsWith("http")) {
                if (payType.equals("WeiXin")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://shop.example");
                    webView.loadUrl(payUrl, extraHeaders);
                } else if (payType.equals("AliPay")) {
                    webView.loadDataWithBaseURL(null, payUrl, "text/html", "utf-8", null);
                } else {
                    webView.loadUrl(payUrl);
                }
            }else {

                    // For values without an http prefix, only AliPay is handled; other types leave
                    // the WebView blank.
                    if(payType.equals("AliPay")) {
                        if (payUrl.startsWith("alipays:") || payUrl.startsWith("alipay")) {//特殊协议
                            try {
                                startActivity(browsableViewIntent(payUrl));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other AliPay value is treated as HTML markup and rendered
                            // directly, with no base URL.
                            webView.loadDataWithBaseURL(null, payUrl, "text/html", "utf-8", null);
                        }
                    }
            }
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }


            // Both overloads apply the same rules. The platform calls this one on newer releases
            // and the String overload below on older ones.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url=request.getUrl().toString();
                if (url == null) return false;
                try {

                    // http and https links stay in this WebView. Returning true marks them as
                    // handled here, and WeiXin adds the same Referer header on each hop.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (getPayType().equals("WeiXin")) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://shop.example");
                            view.loadUrl(url, extraHeaders);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    if(getPayType().equals("AliPay")) {
                        // Alipay schemes go to an external app. If that launch fails it is
                        // printed, but true is still returned so the WebView does not try to load
                        // the scheme.
                        if (url.startsWith("alipays:") || url.startsWith("alipay")) {//特殊协议
                            try {
                                startActivity(browsableViewIntent(url));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }

                    //调用系统浏览器，启用各应用间跳转
                    Intent intent = browsableViewIntent(url);
                    // Any other scheme goes to whatever app handles it. If no app matches,
                    // startActivity throws and false lets the WebView handle the URL itself.
                    startActivity(intent);
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url == null) return false;

                    // The same http and https rule as the overload above, checked for null first
                    // inside the try.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (getPayType().equals("WeiXin")) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://shop.example");
                            view.loadUrl(url, extraHeaders);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    if(getPayType().equals("AliPay")) {
                        if (url.startsWith("alipays:") || url.startsWith("alipay")) {//特殊协议
                            try {
                                startActivity(browsableViewIntent(url));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }

                    //调用系统浏览器，启用各应用间跳转
                    Intent intent = browsableViewIntent(url);
                    startActivity(intent);
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
            }
        });

        // Both buttons notify the shared callback, if one is set, and then close the screen.
        errButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCloseCallback() != null) {
                    getCloseCallback().onClose();
                }
                finish();

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCloseCallback() != null) {
                    getCloseCallback().onClose();
                }
                finish();
            }
        });

    }

    /**
     * Static, so the callback applies to whichever instance is closed next and must be set before
     * the user closes it.
     */
    public static void setCloseCallback(CloseCallback callback) {
        closeCallback = callback;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the callback is read once and invoked if set.
        super.onBackPressed();
        CloseCallback callback = closeCallback;
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.pay_dailogfragment_layout);

        // All three extras are read before initWebView, which depends on each of them.
        payUrl = getIntent().getStringExtra("url");
        payType= getIntent().getStringExtra("type");
        payTitle =getIntent().getStringExtra("title");

        created = true;

        initWebView();
    }

    /**
     * 从支付应用返回时显示结果按钮
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ordering: onCreate sets created, the first onResume only clears it, and any later
        // resume, such as returning from a wallet app or browser, shows both buttons with the
        // pay_err hint and hides the loading image.
        if(!created) {
            errButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.pay_err);
            loadingImage.setVisibility(View.GONE);
        }
        created = false;
    }

    /**
     * Implemented by callers through setCloseCallback; onClose runs when either button is tapped
     * or back is pressed.
     */
    public interface CloseCallback {
        public void onClose();
    }
}

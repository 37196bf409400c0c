/*
 * Shows a web page in a WebView, taking the address from the launching intent's "url" extra and
 * the title from its "name" extra. onCreate creates the prefs store, styles the status bar and
 * title, then setupWebView configures the settings and loads the page. setupWebView also installs
 * a chrome client that asks the user before sharing location, a JavaScript bridge named "Android",
 * and a WebViewClient that intercepts navigation. When the page navigates to the order-fill page,
 * the client reloads the starting address and may send the user to login or VIP purchase, based on
 * tokenid, userPhone and vipState in prefs. The back key and back icon step back through history
 * before finishing, and onDestroy tears the WebView down and wipes cookies and web storage.
 */
package com.ls2021.jiejing3d.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import app.util.PrefsStore;
import app.util.StatusBarUtil;
import app.util.FastStartHelper;

public class JQWebActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read lazily by the navigation callbacks and isVip for the keys "tokenid", "userPhone" and
     * "vipState"; it is assigned in onCreate before setupWebView runs.
     */
    private PrefsStore prefs;
    private WebView webView;
    /**
     * Starting address, read once from the intent and loaded by setupWebView.
     */
    private String url;

    private TextView titleView;

    private ImageView backButton;
    private String pageName;


    /**
     * On Lollipop and later, swaps the translucent status bar for a solid white one drawn by the
     * window. It returns early on older versions, which lack setStatusBarColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
    }


    /**
     * Must run after setContentView, because it looks up R.id.webview; it ends by loading the
     * intent's address.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView(){

        webView = findViewById(R.id.webview);
        //这种方式的webView的能操作的属性在 WebSettings 类中
        WebSettings webSettings = webView.getSettings();
        //不允许 JS 脚本在页面弹出新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 是否支持viewport属性，默认值 false
        // 页面通过 `<meta name="viewport" ... />` 自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        // 是否使用 overview mode 加载页面，默认false
        // 当页面宽度大于 WebView 宽度时，缩小使页面宽度等于 WebView 宽度
        webSettings.setLoadWithOverviewMode(true);
        // 是否显示 Zoom 按钮，默认true
        webSettings.setDisplayZoomControls(false);

        // 启用支持 javascript
        webSettings.setJavaScriptEnabled(true);

        // 页面支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // 文字缩放比例固定为100%
        webSettings.setTextZoom(100);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // 关闭安全浏览检查
            webSettings.setSafeBrowsingEnabled(false);
        }
        // No file access and LOAD_NO_CACHE with app cache off, so each page load goes to the
        // network. DOM storage stays on so pages can use localStorage, which clearWebData wipes on
        // destroy.
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);

        // 允许 HTTPS 页面加载 HTTP 资源
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // NARROW_COLUMNS lays text out to fit the column width, on top of the wide-viewport and
        // overview settings above.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 启用支持 javascript
        webSettings.setJavaScriptEnabled(true);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //获取数据库目录路径
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置地理定位数据库路径
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        //这里true表示使用地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 询问用户后再把定位交给该网页，本次的选择不保留
                AlertDialog.Builder builder = new AlertDialog.Builder(JQWebActivity.this);
                builder.setTitle("提示");
                builder.setMessage(origin + " 请求获取您的位置");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Arguments are origin, allow and retain; passing false for retain means
                        // the page is asked again on its next location request.
                        callback.invoke(origin, true, false);
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
                // Non-cancelable, so the prompt can only be closed through one of its two buttons,
                // each of which answers the callback.
                builder.setCancelable(false);
                builder.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });



        // 添加js交互接口类，并起别名 Android
        webView.addJavascriptInterface(new JavascriptBridge(), "Android");

        // Re-read by both navigation callbacks when they reload the starting page.
        url = getIntent().getStringExtra("url");

        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // WebView calls this request-based overload on API 24 and later, and the String
            // overload below on earlier versions. Both overloads carry the same logic, so a change
            // to one must be copied to the other.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if(url == null){
                    return false;
                }
                // 订单页：重新加载原页面，并跳转登录或会员购买页面
                if(url.contains("/guide/view/orderfill.html")){
                    // Reloads the address the activity was opened with, rather than showing the
                    // order page's own content.
                    view.loadUrl(getIntent().getStringExtra("url"));

                    // Gate: an empty tokenid or userPhone opens login. Being logged in but not VIP
                    // opens VIP purchase. A VIP user gets no extra screen. For example, tokenid
                    // "abc" with an empty userPhone opens LoginMainActivity.
                    if(ZZApplication.logActivityOrder){
                        String tokenid = JQWebActivity.this.prefs.getString("tokenid", "");
                        String mobile = JQWebActivity.this.prefs.getString("userPhone", "");
                        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)){
                            Intent loginIntent = new Intent(JQWebActivity.this, LoginMainActivity.class);
                            startActivity(loginIntent);
                        }else{
                            if(!isVip()){
                                Intent loginIntent = new Intent(JQWebActivity.this, VipPayActivity.class);
                                startActivity(loginIntent);
                            }
                        }
                    }else{
                        // When order logging is off, the same login and VIP gate runs only if this
                        // channel check passes.
                        if("huawei".endsWith(ZZApplication.channel)){
                            String tokenid = JQWebActivity.this.prefs.getString("tokenid", "");
                            String mobile = JQWebActivity.this.prefs.getString("userPhone", "");
                            if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)){
                                Intent loginIntent = new Intent(JQWebActivity.this, LoginMainActivity.class);
                                startActivity(loginIntent);
                            }else{
                                if(!isVip()){
                                    Intent loginIntent = new Intent(JQWebActivity.this, VipPayActivity.class);
                                    startActivity(loginIntent);
                                }
                            }
                        }
                    }
                }else{

                    try {
                        // Non-web schemes such as "tel:123" are handed to the system through
                        // ACTION_VIEW. If no app handles the scheme, startActivity throws, and
                        // returning false leaves the URL to the WebView.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        } else {
                            // http and https addresses load in this same WebView, and returning
                            // true marks the navigation as handled.
                            view.loadUrl(url);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }

            // Legacy overload for versions before API 24, kept in step with the request-based one
            // above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (null == url) {
                    return false;
                }

                // 订单页：重新加载原页面，并跳转登录或会员购买页面
                if(url.contains("/guide/view/orderfill.html")){
                    view.loadUrl(getIntent().getStringExtra("url"));

                    if(ZZApplication.logActivityOrder){
                        String tokenid = JQWebActivity.this.prefs.getString("tokenid", "");
                        String mobile = JQWebActivity.this.prefs.getString("userPhone", "");
                        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)){
                            Intent loginIntent = new Intent(JQWebActivity.this, LoginMainActivity.class);
                            startActivity(loginIntent);
                        }else{
                            if(!isVip()){
                                Intent loginIntent = new Intent(JQWebActivity.this, VipPayActivity.class);
                                startActivity(loginIntent);
                            }
                        }
                    }else{
                        if("huawei".endsWith(ZZApplication.channel)){
                            String tokenid = JQWebActivity.this.prefs.getString("tokenid", "");
                            String mobile = JQWebActivity.this.prefs.getString("userPhone", "");
                            if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)){
                                Intent loginIntent = new Intent(JQWebActivity.this, LoginMainActivity.class);
                                startActivity(loginIntent);
                            }else{
                                if(!isVip()){
                                    Intent loginIntent = new Intent(JQWebActivity.this, VipPayActivity.class);
                                    startActivity(loginIntent);
                                }
                            }
                        }
                    }
                }else{

                    try {
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        } else {
                            view.loadUrl(url);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    public class JavascriptBridge {

        @JavascriptInterface
        public void Android_Fast_Start() {
            try {
                // Any Throwable is caught and printed, so a failure stays inside the bridge call
                // instead of propagating back into the page.
                FastStartHelper.start(JQWebActivity.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void Android_Fast_White() {
            try {
                // Battery-optimization exemption exists only from Marshmallow on, so on older
                // versions this call does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(isIgnoringBatteryOptimizations()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(JQWebActivity.this, "您已经加入了电池优化白名单", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // Opens the system prompt asking the user to exempt this package; the data
                        // URI has the form "package:<packageName>".
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + JQWebActivity.this.getPackageName()));
                        startActivity(intent);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void Android_Open_Auth() {
            try {
                // Opens this app's system details page, where the user can change its permissions.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + JQWebActivity.this.getPackageName()));
                startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void Android_Share_App() {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Shared text is shareText with the package name appended, e.g. "Get it: " +
            // "com.ls2021.jiejing3d".
            sendIntent.putExtra(Intent.EXTRA_TEXT, ZZApplication.shareText + JQWebActivity.this.getPackageName());
            startActivity(Intent.createChooser(sendIntent, "分享到"));
        }
    }

    /**
     * Returns false when the power service is unavailable, so callers then open the exemption
     * prompt.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * On Marshmallow and later, dark=true sets LIGHT_STATUS_BAR so the icons are drawn dark on a
     * light bar, and false clears it. The OR and AND-NOT operations keep every other visibility
     * flag.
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
     * Informational only: the empty listener just lets the button's default dismiss close the
     * dialog.
     */
    private void showWaitDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(JQWebActivity.this);
        builder.setIcon(R.mipmap.ic_update);
        builder.setTitle("提示");
        builder.setMessage("该景区数据正在加载中，请耐心等待5秒左右");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View view) {
        // The back icon walks WebView history first and finishes the activity only when there is
        // no page to go back to.
        switch (view.getId()){
            case R.id.back_iv:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jq_web);

        prefs = new PrefsStore(JQWebActivity.this);
        // Adds this activity to the application's activity list, the same list that
        // LoginActivity.startLoginActivity asks the application to finish.
        ZZApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(JQWebActivity.this, Color.WHITE);

        StatusBarUtil.setDarkMode(this, true);

        titleView = findViewById(R.id.mTvTitle);
        titleView.setText(getIntent().getStringExtra("name"));

        backButton = findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);

        setupWebView();

        // This Handler is bound to the main thread's looper, so the wait dialog appears on the UI
        // thread 1000 ms after creation.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                showWaitDialog();
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from its parent before stopping, clearing and destroying it.
        // clearWebData runs last, after destroy, to wipe cookies and storage.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            clearWebData();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back key steps back in page history when possible; otherwise the default handling
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * CookieManager and WebStorage are shared by every WebView in the app, so this clears their
     * data too. CookieSyncManager.createInstance must be called before getInstance on older
     * versions. On Lollipop and later, flush writes the removal to storage.
     */
    public void clearWebData() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * A missing or empty vipState counts as "0", meaning not VIP; any other value, such as "1" or
     * "2", counts as VIP.
     */
    public boolean isVip(){
        String vipState = prefs.getString("vipState", "");
        if(TextUtils.isEmpty(vipState)){
            vipState = "0";
        }
        if("0".equals(vipState)){
            return false;
        }else{
            return true;
        }
    }
}

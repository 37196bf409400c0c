/*
 * Hosts the app's four-tab main screen. It keeps one fragment per tab in a map, swaps them with
 * hide and show transactions, and recolors the tab bar from the current tab. On first creation it
 * asks for location, storage and phone permissions once, filtering the list through reflective
 * permission checks. Each resume checks for a newer app version and refreshes the stored user
 * profile through numbered tasks whose results reach onSuccess. There, user fields are saved to
 * preferences, and a newer version opens a dialog that downloads and installs the package.
 */
package com.ls2021.jiejing3d.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import app.guide.VipPromptDialog;
import app.guide.GuideDialog;
import app.guide.LoadingDialog;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DownloadCallback;
import app.download.DownloadHelper;
import logging.Logger;
import app.scenic.HomeFragment;
import app.scenic.JqTabFragment;
import app.scenic.PanoramaTabFragment;
import app.scenic.MineFragment;

import app.util.PrefsStore;

/**
 * Implements the click listener itself, so one onClick serves all four tab views registered in
 * onCreate.
 */
public class MainActivity extends BaseFramentActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance. The first download progress callback sets it, and
     * success, failure or installApk clear it. checkUpdate reads it to skip a new version check
     * while a package is downloading.
     */
    public static boolean downloading = false;

    /**
     * Tab ids double as keys of the fragments map and as values of currentTab, and onClick and
     * updateTabIcons compare against them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_VR = 1;
    public static final int TAB_SHOP = 2;
    public static final int TAB_MINE = 3;

    private PrefsStore prefs;

    /**
     * Filled once in onCreate with one fragment per tab id. showTab attaches each fragment to the
     * container the first time it is shown and afterwards only hides and shows it, so a tab's
     * fragment is not recreated on each switch.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();


    private int containerId = R.id.fl_container;
    /**
     * Tab whose fragment is visible; it starts at the home tab, whose fragment onCreate adds
     * directly.
     */
    private int currentTab = TAB_HOME;


    /**
     * Zero until the first back press, so the first press is always more than two seconds after it
     * and only shows the toast.
     */
    private long lastBackPressTime;

    private View tabHome;
    private ImageView tabHomeIcon;
    private TextView tabHomeText;

    private View tabVr;
    private ImageView tabVrIcon;
    private TextView tabVrText;

    private View tabShop;
    private ImageView tabShopIcon;
    private TextView tabShopText;

    private View tabMine;
    private ImageView tabMineIcon;
    private TextView tabMineText;


    private String tempText = "";

    /**
     * Added to the permission list on newer targets, but getPermissionsToRequest drops it unless
     * backgroundLocationAllowed is true.
     */
    private static String backgroundLocationPermission = "android.permission.ACCESS_BACKGROUND_LOCATION";

    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * True only on API 29, because onCreate requires an SDK above P and below R. Example: on API
     * 30 it stays false, so the background permission is left out of the request.
     */
    private boolean backgroundLocationAllowed = false;

    /**
     * Default set, used when the device or the target SDK is P or lower; onCreate swaps in a
     * larger set otherwise. The rationale dialog's button reads this field again.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Starts true; onRequestPermissionsResult clears it when any result for this activity's
     * request code is a denial, and nothing sets it back to true.
     */
    private boolean permissionsGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle keeps the fragment manager from restoring
        // fragments, so the fresh instances built below are the only ones added to the container.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // Registers with the application so that finishAllActivities, used by the double-back
        // exit, covers this screen too.
        ZZApplication.getInstance().addActivity(this);


        int sdkVersion = Build.VERSION.SDK_INT;

        // Both the running SDK and the app's target must be above P for the extended set; an older
        // target keeps only the two location permissions.
        if (sdkVersion > Build.VERSION_CODES.P && getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            requiredPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    backgroundLocationPermission
            };
            // Android 11 起后台定位不能与其他权限一起申请，否则整次申请都被系统拒绝
            backgroundLocationAllowed = sdkVersion < Build.VERSION_CODES.R;
        }

        prefs = new PrefsStore(this);


        // Every fragment is created up front but only attached to the container when it is first
        // shown.
        fragments.put(TAB_HOME, HomeFragment.newInstance(""));
        fragments.put(TAB_VR, new PanoramaTabFragment());
        fragments.put(TAB_SHOP, new JqTabFragment());
        fragments.put(TAB_MINE, new MineFragment());


        // Each tab view holds its own iv_icon and tv_name children with the same ids, so the
        // lookups are scoped to that tab view.
        tabHome = findViewById(R.id.tab_1);
        tabHome.setOnClickListener(this);
        tabHomeIcon = tabHome.findViewById(R.id.iv_icon);
        tabHomeText = tabHome.findViewById(R.id.tv_name);
        tabHomeText.setText(R.string.tab1);

        tabVr = findViewById(R.id.tab_2);
        tabVr.setOnClickListener(this);
        tabVrIcon = tabVr.findViewById(R.id.iv_icon);
        tabVrText = tabVr.findViewById(R.id.tv_name);
        tabVrText.setText(R.string.tab2);

        tabShop = findViewById(R.id.tab_3);
        tabShop.setOnClickListener(this);
        tabShopIcon = tabShop.findViewById(R.id.iv_icon);
        tabShopText = tabShop.findViewById(R.id.tv_name);
        tabShopText.setText(R.string.tab3);


        tabMine = findViewById(R.id.tab_4);
        tabMine.setOnClickListener(this);
        tabMineIcon = tabMine.findViewById(R.id.iv_icon);
        tabMineText = tabMine.findViewById(R.id.tv_name);
        tabMineText.setText(R.string.tab4);


        // The home fragment is added here because showTab returns at once when asked for the tab
        // that is already current, which is the case for the call below. This transaction alone
        // attaches it.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragments.get(currentTab));
        showTab(currentTab);
        fragmentTransaction.commit();
        // Highlights the home tab, since currentTab has not changed.
        updateTabIcons();

        // The flag is cleared before the request, so the automatic request runs at most once per
        // install on M and above. Below M the flag stays true and nothing is requested.
        if (prefs.getBoolean("isFirstAuth", true)) {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                prefs.putBoolean("isFirstAuth", false);
                requestPermissions(requiredPermissions);
            }
        }

    }

    /**
     * Reads the installed versionCode and returns 0 if the package lookup fails; in that case any
     * positive server version counts as newer.
     */
    private int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    @Override
    public Object fetchData(int taskId, String arg) throws HttpException {
        switch (taskId) {
            case 4:
                return UserApi.getUserData();
            case 8:
                return UserApi.getAppAd();
            case 7:
                try {
                    return UserApi.updateAppVersion();
                } catch (HttpException e) {
                    e.printStackTrace();
                }
                break;
            default:
                return null;
        }
        return null;
    }

    @Override
    public void onFailure(int taskId, int statusCode, Object error) {
        LoadingDialog.dismissProgress();
    }


    @Override
    public void onSuccess(int taskId, Object result) {
        // Results are cast to String, so each task handled below must yield JSON text; a null
        // result stops here.
        LoadingDialog.dismissProgress();
        if (result == null) {
            return;
        }

        String json = (String) result;
        switch (taskId) {
            // Profile response: data is stored only when code is the text "200". getString and
            // getJSONObject throw if token, data or userInfo is missing. All reads come before any
            // write, so the catch then leaves every stored field unchanged.
            case 4:
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    String code = jsonobject.optString("code");

                    if ("200".equals(code)) {
                        JSONObject data = jsonobject.getJSONObject("data");
                        String token = data.getString("token");
                        JSONObject userInfo = data.getJSONObject("userInfo");
                        String userCode = userInfo.optString("userCode");
                        String userPhone = userInfo.optString("userPhone");


                        String userName = userInfo.optString("userName");
                        String userUrl = userInfo.optString("userUrl");

                        String vipState = userInfo.optString("vipState");
                        String vipTime = userInfo.optString("vipTime");
                        String vipDay = userInfo.optString("vipDay");
                        String gender = userInfo.optString("gender");
                        String birthDay = userInfo.optString("birthDay");

                        // optString yields the text "null" for a JSON null, so that text and an
                        // empty value are both stored as an empty name.
                        if (userName.equals("null") || userName == null || TextUtils.isEmpty(userName)) {
                            userName = "";
                        }


                        // The token and phone saved here are what onResume and the VIP prompts
                        // test, and vipState feeds isVip.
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

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Version response: only the first element of data is read. Example: a server
            // versionCode of "12" against an installed 11 opens the update dialog, while 11 or
            // lower does nothing. A non-numeric versionCode makes parseInt throw, and the empty
            // catch drops the response.
            case 7:
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int resultcode = jsonobject.getInt("code");

                    if (resultcode == 200) {
                        //app版本控制
                        JSONArray jsonArr = jsonobject.getJSONArray("data");

                        if (jsonArr.length() > 0) {
                            JSONObject jobject = jsonArr.getJSONObject(0);

                            String versionCode = jobject.getString("versionCode");
                            String updateContent = jobject.getString("updateContent");
                            String downloadUrl = jobject.getString("downloadUrl");

                            int localApkCode = getVersionCode();
                            int newVersionCode = Integer.parseInt(versionCode);


                            if (newVersionCode > localApkCode) {
                                showUpdateDialog(downloadUrl, versionCode, updateContent);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch switches the fragment before recoloring, because updateTabIcons reads the
        // currentTab that showTab sets.
        switch (view.getId()) {
            case R.id.tab_1:
                showTab(TAB_HOME);
                updateTabIcons();
                break;
            case R.id.tab_2:
                showTab(TAB_VR);
                updateTabIcons();
                break;
            case R.id.tab_3:
                showTab(TAB_SHOP);
                updateTabIcons();
                break;
            case R.id.tab_4:
                showTab(TAB_MINE);
                updateTabIcons();
                break;
        }

        // Runs after every tab click, including a click on the tab already shown, so each click by
        // a non-VIP user advances the prompt counter.
        if (ZZApplication.logActivityOrder) {
            if (!isVip()) {
                promptVipOnChange();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms with the last press at 7,000 ms shows the toast and
            // stores 10,000. Another press at 11,500 ms is within 2,000 ms and calls
            // finishAllActivities. Returning true consumes the key, so the default back handling
            // never runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {//两秒内按两次才退出
                Toast.makeText(this, getString(R.string.quit_again), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ZZApplication.getInstance().finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asking for the current tab does nothing. Otherwise one transaction attaches the target
     * fragment if it was never added, hides the current fragment and shows the target.
     */
    private void showTab(int tab) {

        if (currentTab == tab) {
            return;
        }
        Fragment showFragment = fragments.get(tab);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!showFragment.isAdded()) {
            transaction.add(containerId, showFragment);
        }

        transaction.hide(fragments.get(currentTab));

        transaction.show(fragments.get(tab));

        // currentTab is updated before the finishing check, so it changes even when the
        // transaction is never committed.
        currentTab = tab;

        if (!isFinishing()) {
            // commitAllowingStateLoss avoids the exception a plain commit throws after the state
            // has been saved, for example when a click lands while the activity is stopping.
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Calls checkSelfPermission reflectively. If the method cannot be found or invoked, the
     * permission counts as denied and will be requested.
     */
    private int checkPermissionState(String permission) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", String.class);
            return (int) method.invoke(this, permission);
        } catch (Throwable e) {
            return PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * Calls shouldShowRequestPermissionRationale reflectively; any failure is read as no rationale
     * needed.
     */
    private boolean shouldShowRationale(String permission) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
            return (boolean) method.invoke(this, permission);
        } catch (Throwable e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(String... permissions) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return;
            }
            List<String> permissionList = getPermissionsToRequest(permissions);
            if (permissionList == null) {
                return;
            }
            if (permissionList.size() <= 0) {
                return;
            }

            try {
                // getMethod only sees public members, so it finds
                // Activity.requestPermissions(String[], int) and not this private single-argument
                // overload.
                Method method = getClass().getMethod("requestPermissions", String[].class, int.class);
                String[] permissionRequests = new String[permissionList.size()];
                permissionList.toArray(permissionRequests);
                method.invoke(this, permissionRequests, PERMISSION_REQUEST_CODE);
            } catch (Throwable e) {
                // Ignore
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> getPermissionsToRequest(String[] requiredPermissions) {
        try {
            List<String> permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES
                    .M) {
                for (String permission : requiredPermissions) {

                    if (checkPermissionState(permission) != PackageManager.PERMISSION_GRANTED || shouldShowRationale
                            (permission)) {
                        // 后台定位权限只在允许时才请求
                        if (backgroundLocationAllowed || !backgroundLocationPermission.equals(permission)) {
                            permissionList.add(permission);
                        }
                    }
                }
            }
            return permissionList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (requestCode == PERMISSION_REQUEST_CODE && !allGranted(grantResults)) {
                permissionsGranted = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the version check and the profile refresh repeat
        // after each resume, not just at launch.
        super.onResume();

        //检查版本更新
        checkUpdate();

        // The profile is refreshed only when both the stored token and the stored phone are
        // non-empty.
        String token = prefs.getString("tokenid", "");
        String userPhone = prefs.getString("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) {
            fetchUserInfo();
        }
    }

    /**
     * Gives exactly one tab its active icon and the color_2556FF text color, and every other tab
     * its inactive icon and the color_CACACA text color. A currentTab outside the four ids leaves
     * the bar unchanged.
     */
    public void updateTabIcons() {
        if (currentTab == TAB_HOME) {
            tabHomeIcon.setImageResource(R.mipmap.icon_tab_heart);
            tabHomeText.setTextColor(getResources().getColor(R.color.color_2556FF));

            tabVrIcon.setImageResource(R.mipmap.icon_tab_vr_normal);
            tabVrText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabShopIcon.setImageResource(R.mipmap.icon_tab_jd_normal);
            tabShopText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabMineIcon.setImageResource(R.mipmap.icon_tab_mine_grey);
            tabMineText.setTextColor(getResources().getColor(R.color.color_CACACA));

        } else if (currentTab == TAB_VR) {
            tabHomeIcon.setImageResource(R.mipmap.icon_tab_heart_grey);
            tabHomeText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabVrIcon.setImageResource(R.mipmap.icon_tab_vr);
            tabVrText.setTextColor(getResources().getColor(R.color.color_2556FF));

            tabShopIcon.setImageResource(R.mipmap.icon_tab_jd_normal);
            tabShopText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabMineIcon.setImageResource(R.mipmap.icon_tab_mine_grey);
            tabMineText.setTextColor(getResources().getColor(R.color.color_CACACA));

        } else if (currentTab == TAB_SHOP) {
            tabHomeIcon.setImageResource(R.mipmap.icon_tab_heart_grey);
            tabHomeText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabVrIcon.setImageResource(R.mipmap.icon_tab_vr_normal);
            tabVrText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabShopIcon.setImageResource(R.mipmap.icon_tab_jd);
            tabShopText.setTextColor(getResources().getColor(R.color.color_2556FF));

            tabMineIcon.setImageResource(R.mipmap.icon_tab_mine_grey);
            tabMineText.setTextColor(getResources().getColor(R.color.color_CACACA));

        } else if (currentTab == TAB_MINE) {
            tabHomeIcon.setImageResource(R.mipmap.icon_tab_heart_grey);
            tabHomeText.setTextColor(getResources().getColor(R.color.color_CACACA));


            tabVrIcon.setImageResource(R.mipmap.icon_tab_vr_normal);
            tabVrText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabShopIcon.setImageResource(R.mipmap.icon_tab_jd_normal);
            tabShopText.setTextColor(getResources().getColor(R.color.color_CACACA));

            tabMineIcon.setImageResource(R.mipmap.icon_tab_mine);
            tabMineText.setTextColor(getResources().getColor(R.color.color_2556FF));
        }
    }

    /**
     * Unlike getVersionCode, this lets the lookup exception reach the caller.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 提示用户开启权限
     */
    private void showPermissionRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(
                "尊敬的用户，您好！检测到您存在权限没有开启，将影响您使用:\n1.没有定位权限，无法为您提供定位和轨迹服务信息；\n" +
                        "2.没有电话设备信息读取权限，无法为您提供消息推送和安全风控，并无法在发生异常登录行为时进行告警；\n" +
                        "3.没有存储空间读写权限，系统无法以写入本地缓存的方式存储应用的相关数据，以保证您的信息不会丢失，并降低流量消耗；\n" +
                        "是否需要开启权限?");
        builder.setPositiveButton("现在开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(MainActivity.this.requiredPermissions);

            }
        });

        builder.setNegativeButton("就这样使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * 展示更新弹框
     */
    private void showUpdateDialog(final String apkUrl, final String versionId, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // An empty update note falls back to a generic message.
        builder.setMessage(TextUtils.isEmpty(content) ? "发现新版本，请更新" : content);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final ProgressDialog progressBar = new ProgressDialog(MainActivity.this);
                progressBar.setTitle("提示");
                progressBar.setMessage("下载中, 请稍后...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setCancelable(false);
                DownloadHelper helper = DownloadHelper.getInstance();
                helper.setListener(new DownloadCallback() {
                    @Override
                    public void onProgress(String requestId, int finishSize, int totalSize) {
                        super.onProgress(requestId, finishSize, totalSize);

                        Logger.log("xxx", "bytesWritten/totalSize=" + finishSize + "/" + totalSize);
                        // The maximum is reset from the reported total on every callback, and show
                        // is called each time; showing a dialog that is already on screen has no
                        // further effect.
                        progressBar.setMax(totalSize);
                        progressBar.show();
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(finishSize);

                        // Marks the download as running only once progress is reported, and this
                        // is the flag checkUpdate tests.
                        downloading = true;
                    }

                    @Override
                    public void onSuccess(String requestId, String downloadedFilePath) {

                        super.onSuccess(requestId, downloadedFilePath);
                        downloading = false;

                        Logger.log("xxx", "onSuccess=" + requestId + "/" + downloadedFilePath);
                        progressBar.dismiss();
                        // The path goes into a field because installApk reads it from there.
                        apkPath = downloadedFilePath;
                        installApk();
                    }

                    @Override
                    public void onFailure(String requestId, String errorMsg) {
                        super.onFailure(requestId, errorMsg);
                        downloading = false;
                        // The helper's error text is shown as a toast and the progress dialog is
                        // closed; no retry is offered.
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

                        Logger.log("xxx", "onFailure=" + requestId + "/" + errorMsg);
                        progressBar.dismiss();
                    }
                });
                helper.download(apkUrl);


            }
        });
        // Kept so checkUpdate can skip a new request while this dialog is still on screen.
        updateDialog = builder.show();
    }

    // 跳转到应用设置页面
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Cannot be cancelled by back or an outside touch, so the user must pick cancel or settings.
     */
    private void showPermissionSettingsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少必要权限。请点击\u2018设置\u2019-\u2018权限\u2019-打开所需权限");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        openAppSettings();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 下载 apk 路径
    private String apkPath;

    // 正在显示的更新弹框
    private AlertDialog updateDialog;

    // 安装下载后的 apk 文件
    private void installApk() {
        // From N on, exposing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used there. Before N a plain file URI is used, and NEW_TASK
        // is added only on that branch.
        downloading = false;
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(this, "com.ls2021.jiejing3d.provider", new File(apkPath));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(apkPath));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //设置intent的数据类型是应用程序application
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Hands the package to the system installer, which the package-archive MIME type selects.
        startActivity(intent);

    }


    /**
     * 是否全部授权
     */
    private boolean allGranted(int[] grantResults) {
        try {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public void fetchUserInfo() {
        // Starts task 4; onSuccess stores its JSON result.
        sendRequest(4);
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate() {
        // Skipped while a download is running or the update dialog is visible, so resuming during
        // an update does not stack a second dialog. The request itself is only sent when the
        // application's logActivityOrder flag is on.
        if (downloading || (updateDialog != null && updateDialog.isShowing())) {
            return;
        }
        if (ZZApplication.logActivityOrder) {
            sendRequest(7);
        }
    }

    /**
     * Returns the installed versionCode of the given context's package as decimal text, for
     * example 12 becomes "12". If the lookup fails it returns "1.0".
     */
    public String getVersionCodeText(Context aty) {
        String version = "1.0";
        PackageManager packageManager = aty.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(aty.getPackageName(), 0);
            version = info.versionCode + "";
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The count is kept in preferences, so it keeps growing across launches. Example: a stored
     * 99999 becomes 100000 and is reset to 0, so the next call stores 1 and shows the first prompt
     * again. Counts other than 1, 5, 8 and 13 show nothing.
     */
    public void promptVipOnChange() {
        int n = prefs.getInt("changeCount", 0);
        n++;

        if (n >= 100000) {
            n = 0;
        }
        prefs.putInt("changeCount", n);

        // 第1、8次与第5、13次切换时分别弹出不同的引导对话框
        if (n == 1 || n == 8) {
            VipPromptDialog promptDialog = new VipPromptDialog(this, new VipPromptDialog.PromptListener() {
                @Override
                public void onAction(String click) {
                    // Only the "submit" action navigates. Without a stored token and phone the
                    // user is sent to login; otherwise straight to the VIP payment screen. Other
                    // actions do nothing.
                    if ("submit".equals(click)) {
                        String tokenId = prefs.getString("tokenid", "");
                        String userPhone = prefs.getString("userPhone", "");
                        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                            Intent intent = new Intent(MainActivity.this, LoginMainActivity.class);
                            MainActivity.this.startActivity(intent);
                            return;
                        }
                        Intent intent = new Intent(MainActivity.this, VipPayActivity.class);
                        MainActivity.this.startActivity(intent);

                    }
                }
            });
            promptDialog.show();

        } else if (n == 5 || n == 13) {
            GuideDialog guideDialog = new GuideDialog(this, new GuideDialog.GuideListener() {
                @Override
                public void onAction(String clickType) {
                    // Same routing as the prompt dialog above: login when the token or phone is
                    // missing, otherwise VIP payment.
                    if ("submit".equals(clickType)) {
                        String tokenId = prefs.getString("tokenid", "");
                        String userPhone = prefs.getString("userPhone", "");
                        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                            Intent intent = new Intent(MainActivity.this, LoginMainActivity.class);
                            MainActivity.this.startActivity(intent);
                            return;
                        }
                        Intent intent = new Intent(MainActivity.this, VipPayActivity.class);
                        MainActivity.this.startActivity(intent);

                    }
                }
            });
            guideDialog.show();
        }
    }

    /**
     * An empty or missing state counts as "0", and any other value, not only "1", counts as VIP.
     * Example: "2" returns true and "" returns false.
     */
    public boolean isVip() {
        String vipState = prefs.getString("vipState", "");
        if (TextUtils.isEmpty(vipState)) {
            vipState = "0";
        }
        return !"0".equals(vipState);
    }
}

/*
 * Builds the "mine" profile screen: login state, avatar, VIP state, an optional banner ad, and
 * entries that open other activities or dialogs. refreshUserState runs when the view is created,
 * on every onResume and each time the fragment is shown again. When both the stored token and
 * phone are non-empty, it sends the GET_SELENT request. fetchData maps each request id to a
 * UserApi call, and onSuccess handles the JSON reply. A reply with code "200" writes the user
 * fields into PrefsStore and updates the views; any other code clears those keys and calls
 * refreshUserState again, which then shows the logged-out state. The GET_AD banner is requested
 * only when ZZApplication.logActivityOrder is true, and tapping it acts according to the adType
 * stored from the reply.
 */
package app.scenic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.activity.EmergencyActivity;
import com.ls2021.jiejing3d.activity.ImageDetailActivity;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.MessageActivity;
import com.ls2021.jiejing3d.activity.PasswordChangeActivity;
import com.ls2021.jiejing3d.activity.ProgressWebActivity;
import com.ls2021.jiejing3d.activity.ReviseInfoActivity;
import com.ls2021.jiejing3d.activity.SettingActivity;
import com.ls2021.jiejing3d.activity.VipPayActivity;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.CircleImageView;
import com.ls2021.jiejing3d.widgets.RoundImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.PrefsStore;
import app.util.StatusBarUtil;
import app.adapter.UserEntity;
import app.guide.LoadingDialog;

/**
 * 我的主页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request id for user data, sent by refreshUserState and handled in fetchData and onSuccess.
     */
    private static final int GET_SELENT = 4;
    /**
     * Request id for the banner list; fetchData turns an HttpException for it into a null result,
     * and onSuccess ignores null data.
     */
    private static final int GET_AD = 37;
    private TextView versionView;
    private TextView nameView;
    private TextView phoneView;
    private LinearLayout agreementLayout;
    private LinearLayout privacyLayout;
    private CircleImageView avatarView;
    private RoundImageView adImage;
    private FrameLayout vipContainer;
    private TextView vipHintView;
    private View shareView, vipView, reminderView, settingView, customerServiceView, docView, logoutView;
    private View locationSettingView;
    private View openedVipView;
    private PrefsStore prefs;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Sent as the "obj" extra when the edit entry is clicked; onSuccess works with a local
     * JSONObject of the same name and never assigns this field.
     */
    private UserEntity userInfo = new UserEntity();
    /**
     * adContent, adRemarks and adType are filled from the first banner in the GET_AD reply and
     * read when the ad image is clicked; adType starts at 0, so clicks do nothing until an ad has
     * loaded.
     */
    private String adContent = "";
    private String adRemarks = "";
    private int adType = 0;

    private void setStatusBarDark() {
        StatusBarUtil.setDarkMode(getActivity(), true);
    }

    /**
     * The close button only dismisses the dialog; the neutral button puts a fixed text on the
     * system clipboard and shows a toast.
     */
    private void showCustomerServiceDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage("客服上班时间：周一至周五 09:00 - 18:00");
        normalDialog.setPositiveButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.setNeutralButton("复制客服QQ",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "12345678"));
                        Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Shows a notice whose only button has an empty listener, so tapping it just dismisses the
     * dialog.
     */
    private void showMessageDialog(String message) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        normalDialog.setNegativeButton("知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_duodian_mine;
    }

    @Override
    public void loadData() {

    }

    /**
     * <p>根据不同的请求ID获取不同的数据，在onSuccess方法中返回体中获取</p>
     *
     * @param requestId 请求ID
     * @param data      请求参数
     * @return 请求的结果
     */
    @Override
    public Object fetchData(int requestId, String data) throws HttpException {
        // GET_SELENT and 8 let their HttpException reach the caller, while GET_AD catches it and
        // returns null; any id without a case returns null.
        switch (requestId) {
            case GET_SELENT:
                return UserApi.getUserData();
            case 8:
                return UserApi.getAppAd();
            case GET_AD:
                try {
                    return UserApi.getBannerList();
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }
        }
        return null;
    }

    @Override
    public void initViews() {
        prefs = new PrefsStore(getActivity());

        vipContainer = (FrameLayout) findView(R.id.fl_vip);
        // The same flag also decides in refreshUserState whether the ad is requested.
        if (ZZApplication.logActivityOrder) {
            //显示 vip
            vipContainer.setVisibility(View.VISIBLE);
        } else {
            //不显示 vip
            vipContainer.setVisibility(View.GONE);
        }
//          广告
        adImage = findView(R.id.iv_ad);
        adImage.setOnClickListener(this);
        //隐私条款
        privacyLayout = findView(R.id.ll_ys);
        //用户协议
        agreementLayout = findView(R.id.ll_yh);
        privacyLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        vipHintView = (TextView) findView(R.id.tv_vip_hint);
        //分享
        shareView = findView(R.id.ll_share);
        //vip
        vipView = findView(R.id.cs_vip);
        //已是 vip
        openedVipView = findView(R.id.cs_opened_vip);
        //提醒设置
        reminderView = findView(R.id.ll_reminder);
        //设置
        settingView = findView(R.id.ll_setting);
        //客服
        customerServiceView = findView(R.id.ll_customer_service);
        //Doc
        docView = findView(R.id.ll_doc);
        // 定位优化设置
        locationSettingView = findView(R.id.ll_location_setting);
        //退出登录
        logoutView = findView(R.id.rl_logout);

        vipHintView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        reminderView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        docView.setOnClickListener(this);
        locationSettingView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        findView(R.id.ll_emergency).setOnClickListener(this);
        findView(R.id.ll_id_photo).setOnClickListener(this);

        nameView = findView(R.id.textView_my_name);
        //版本号
        versionView = findView(R.id.tv_version);
        // If no version name is found, the label reads just "v".
        versionView.setText("v" + getAppVersionName(getActivity()));
        avatarView = findView(R.id.circleImageView_my_img);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        phoneView = findView(R.id.textView_phone);
    }

    /**
     * Returns "" when versionName is null or empty, and returns the initial "" when any exception
     * is thrown, such as the package not being found.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * The user counts as logged in only when both tokenid and userPhone are non-empty in
     * PrefsStore.
     */
    private void refreshUserState() {

        String token = prefs.getString("tokenid", "");
        String phone = prefs.getString("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            nameView.setText(R.string.un_login);
            phoneView.setVisibility(View.GONE);
            phoneView.setText("");
            avatarView.setImageResource(R.drawable.mine_image_defaul_n);
            logoutView.setVisibility(View.GONE);
            // vip
            setVipState(false);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            // The phone row is made visible now, but its text is filled only when the GET_SELENT
            // reply arrives in onSuccess.
            sendRequest(GET_SELENT);
        }

        // The ad request does not depend on login and is sent on every refresh while the flag is
        // on.
        if (ZZApplication.logActivityOrder) {
            sendRequest(GET_AD);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarDark(); //确保首次进入也变深色
        // Sets the first login or logged-out display as soon as the view exists.
        refreshUserState();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int requestId, int code, Object data) {
        // Only hides the progress dialog, so every view keeps whatever state it had before the
        // request.
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        LoadingDialog.dismissProgress();
        if (data == null) {
            return;
        }
        // The cast assumes each request returns the response body as a String.
        String result = (String) data;
        switch (requestId) {
            case GET_AD:
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    // Only code "200" is processed; any other code leaves the ad's visibility as
                    // it was.
                    if ("200".equals(code)) {
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() == 0) {
                            adImage.setVisibility(View.GONE);
                        } else {
                            adImage.setVisibility(View.VISIBLE);
                            // Only the first banner is used. The getString and getInt calls throw
                            // when a key is missing, and the outer catch absorbs it, so the fields
                            // assigned before the missing key stay updated. For example, without
                            // "goType", adRemarks and adContent change but adType keeps its
                            // previous value.
                            JSONObject jsonObject = array.getJSONObject(0);
                            String imgUrl = jsonObject.getString("imgUrl");
                            adRemarks = jsonObject.getString("remarks");
                            adContent = jsonObject.getString("goContent");
                            adType = jsonObject.getInt("goType");
//            0无，1内嵌H5,2外嵌H5, 3应用市场
                            if (TextUtils.isEmpty(imgUrl.trim())) {
                                adImage.setVisibility(View.GONE);
                            } else {
                                try {
                                    Glide.with(getActivity()).load(imgUrl).into(adImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_SELENT:
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    if ("200".equals(code)) {
                        //获取用户信息成功
                        JSONObject dataJosn = object.getJSONObject("data");
                        // The token in the reply overwrites the stored tokenid below, so later
                        // requests and login checks use the new value.
                        String token = dataJosn.getString("token");
                        JSONObject userInfo = dataJosn.getJSONObject("userInfo");
                        String userToken = userInfo.optString("userCode");
                        String userPhone = userInfo.optString("userPhone"); //用户电话
                        String userName = userInfo.optString("userName"); //用户名
                        String userUrl = userInfo.optString("userUrl");//用户头像url
                        String vipState = userInfo.optString("vipState");
                        String vipTime = userInfo.optString("vipTime");
//                            VIP剩余天数
                        String vipDay = userInfo.optString("vipDay");
                        String gender = userInfo.optString("gender");
                        String birthDay = userInfo.optString("birthDay");

                        // optString gives the text "null" for a JSON null, so that text and an
                        // empty name are both treated as "no name".
                        if (userName.equals("null") || userName == null || TextUtils.isEmpty(userName)) {
                            userName = "";
                        }
                        prefs.putString("tokenid", token);
                        prefs.putString("userCode", userToken);
                        prefs.putString("userPhone", userPhone);
                        prefs.putString("userName", userName);
                        prefs.putString("userUrl", userUrl);
                        prefs.putString("vipState", vipState);
                        prefs.putString("vipTime", vipTime);
                        prefs.putString("vipDay", vipDay);
                        prefs.putString("gender", gender);
                        prefs.putString("birthDay", birthDay);
                        // Only a trimmed vipState of exactly "1" counts as VIP; any other value,
                        // including "", shows the buy-VIP entry.
                        if ("1".equals(vipState.trim())) {
                            //是VIP
                            setVipState(true);
                        } else {
                            setVipState(false);
                        }
                        if (TextUtils.isEmpty(userName)) {
                            // With no name, the label is the app name followed by the user code;
                            // for example, an app name "Demo" and a userCode "42" give "Demo42".
                            nameView.setText(getString(R.string.app_name) + userToken);
                        } else {
                            nameView.setText(userName);
                        }
                        phoneView.setText(userPhone);
                        phoneView.setVisibility(View.VISIBLE);
                        try {
                            // Shows the default avatar while the image loads, with no fade, and
                            // caches everything on disk.
                            RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.drawable.mine_image_defaul_n).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(getActivity()).load(userUrl).apply(options).into(avatarView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        logoutView.setVisibility(View.VISIBLE);
                    } else {
                        // A non-"200" reply clears the same ten keys written above.
                        // refreshUserState then sees an empty token, shows the logged-out state
                        // and does not request user data again, so there is no loop; the server's
                        // "message" is shown as a toast.
                        prefs.putString("tokenid", "");
                        prefs.putString("userCode", "");
                        prefs.putString("userPhone", "");
                        prefs.putString("userName", "");
                        prefs.putString("userUrl", "");
                        prefs.putString("vipState", "");
                        prefs.putString("vipTime", "");
                        prefs.putString("vipDay", "");
                        prefs.putString("gender", "");
                        prefs.putString("birthDay", "");
                        refreshUserState();
                        Toast.makeText(getActivity(), object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is read again from PrefsStore on every click; entries that need login open
        // LoginMainActivity when the token or phone is empty.
        String tokenid = prefs.getString("tokenid", "");
        String phone = prefs.getString("userPhone", "");
        if (v.getId() == R.id.circleImageView_my_img || v.getId() == R.id.textView_my_name) {
            //跳转 个人信息相关
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), ReviseInfoActivity.class));
            }

        } else if (v.getId() == R.id.cs_vip || v.getId() == R.id.tv_vip_hint) {
            //跳转 会员相关页面
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), VipPayActivity.class));
            }

        } else if (v.getId() == R.id.ll_changepassword) {
            //密码更改
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), PasswordChangeActivity.class));
            }

        } else if (v.getId() == R.id.ll_edit) {
            //编辑个人信息
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), ReviseInfoActivity.class);
                intent.putExtra("obj", userInfo);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_ys) {
            //隐私条款
            ProgressWebActivity.start(getActivity(), getString(R.string.private_intro), ZZApplication.privacyPolicyUrl);
        } else if (v.getId() == R.id.ll_yh) {
            //用户协议
            ProgressWebActivity.start(getActivity(), getString(R.string.auth_intro), ZZApplication.userAgreementUrl);
        } else if (v.getId() == R.id.ll_share) {
            //分享
            String content = ZZApplication.shareText + "https://sj.qq.com/myapp/detail.htm?apkName=" + getActivity().getPackageName();
            // The text is shareText followed by a store-page address built from this app's package
            // name, sent as plain text through a chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(intent, "分享到"));
        } else if (v.getId() == R.id.ll_reminder) {
            //跳转 提醒
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }

        } else if (v.getId() == R.id.ll_emergency) {
            //紧急联系人
            EmergencyActivity.launch(getActivity());

        } else if (v.getId() == R.id.ll_id_photo) {
            //证件照
            Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
            // ImageDetailActivity receives the id as the String "1".
            intent.putExtra("id", "1");
            startActivity(intent);

        } else if (v.getId() == R.id.ll_setting) {
            //跳转 设置
            startActivity(new Intent(getActivity(), SettingActivity.class));

        } else if (v.getId() == R.id.ll_customer_service) {
            //跳转 客服
            showCustomerServiceDialog();

        } else if (v.getId() == R.id.ll_doc) {
            //跳转 doc
            ProgressWebActivity.start(getActivity(), "使用教程", ZZApplication.mainPageUrl);

        } else if (v.getId() == R.id.ll_location_setting) {
            //跳转 定位优化设置
            ProgressWebActivity.start(getActivity(), "定位优化设置", ZZApplication.settingsPageUrl);

        } else if (v.getId() == R.id.rl_logout) {
            // The "我再想想" button only dismisses the dialog. The "退出登录" button clears the stored
            // session keys through the static helpers, since code inside the listener refers to
            // the fragment as MineFragment.this, and then refreshLogin switches the screen to the
            // logged-out state.
            final AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(getActivity());
            normalDialog.setTitle("提示");
            normalDialog.setMessage("确定要退出账号吗？");
            normalDialog.setPositiveButton("我再想想",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.setNegativeButton("退出登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出登录
                            getPrefs(MineFragment.this).putString("tokenid", "");
                            getPrefs(MineFragment.this).putString("userCode", "");
                            getPrefs(MineFragment.this).putString("userPhone", "");
                            getPrefs(MineFragment.this).putString("userName", "");
                            getPrefs(MineFragment.this).putString("userUrl", "");
                            getPrefs(MineFragment.this).putString("vipState", "");
                            getPrefs(MineFragment.this).putString("vipTime", "");
                            getPrefs(MineFragment.this).putString("gender", "");
                            getPrefs(MineFragment.this).putString("birthDay", "");
                            refreshLogin(MineFragment.this);
                        }
                    });
            normalDialog.show();
        } else if (v.getId() == R.id.iv_ad) {
            // 0无，1内嵌H5，2外嵌H5，3应用市场
            if (adType == 0) {
                // An adType of 0 returns at once; values other than 0 to 3 match no branch and
                // also do nothing.
                return;
            } else if (adType == 1) {
                ProgressWebActivity.start(getActivity(), adRemarks, adContent);
            } else if (adType == 2) {
                // A failure to open the external link, for example when no app handles the URI, is
                // swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adContent));
                    startActivity(intent);
                } catch (Exception e) {

                }
            } else if (adType == 3) {
                //应用市场，按渠道选择应用商店包名
                if ("yingyongbao".equals(ZZApplication.channel)) {
                    //应用宝
                    openMarket(adContent, "com.tencent.android.qqdownloader");
                } else if ("huawei".equals(ZZApplication.channel)) {
                    openMarket(adContent, "com.huawei.appmarket");
                } else if ("vivo".equals(ZZApplication.channel)) {
                    openMarket(adContent, "com.bbk.appstore");
                } else if ("xiaomi".equals(ZZApplication.channel)) {
                    openMarket(adContent, "com.xiaomi.market");
                } else if ("app360".equals(ZZApplication.channel)) {
                    openMarket(adContent, "com.qihoo.appstore");
                } else {
                    openMarket(adContent, "");
                }
            }
        }
    }

    /**
     * Builds a market "details" URI for applicationId and pins it to packageName when that is
     * non-empty. An empty id returns without doing anything, and any exception from startActivity,
     * such as the pinned store not being installed, is printed instead of thrown.
     */
    public void openMarket(String applicationId, String packageName) {
        try {
            if (TextUtils.isEmpty(applicationId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + applicationId);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(packageName)) {
                it.setPackage(packageName);
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static accessor used by the logout dialog listener to reach this fragment's PrefsStore.
     */
    public static PrefsStore getPrefs(MineFragment fragment) {
        return fragment.prefs;
    }

    /**
     * Static entry point used by the logout listener to rerun refreshUserState on the given
     * fragment.
     */
    public static void refreshLogin(MineFragment fragment) {
        fragment.refreshUserState();
    }

    /**
     * 设置 vip 状态
     *
     * @param isVip 是否为 vip
     */
    public void setVipState(boolean isVip) {
        // The two views are always switched together so that only one of them shows: the buy-VIP
        // entry or the opened-VIP badge.
        if (isVip) {
            //是vip
            vipView.setVisibility(View.GONE);
            openedVipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.VISIBLE);
            openedVipView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again restores the dark status bar icons and refreshes the login
        // state, because show/hide transactions do not call onResume.
        if (!hidden) {
            setStatusBarDark();
            refreshUserState();
        }
    }

    /**
     * 每次回来都刷新（如登录／退出后）
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first display both onViewCreated and onResume call refreshUserState, so the user data
        // and ad requests can be sent twice.
        refreshUserState();
    }
}

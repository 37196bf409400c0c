/*
 * Settings screen that sends taps on its rows to other screens: agreement and privacy pages in a
 * web view, password change, an account deletion notice and an about page. onCreate binds every
 * row to the single onClick handler, which switches on the view id. Password change needs a stored
 * token and phone, or the login screen opens instead, and the deletion notice offers to copy a
 * support contact number to the clipboard.
 */
package com.ls2021.jiejing3d.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import androidx.annotation.NonNull;

import app.util.PrefsStore;
import app.util.StatusBarUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIcon;
    private TextView agreementView;
    private TextView privateSettingView;
    private TextView  changePasswordView;
    private TextView deleteAccountView;

    private PrefsStore userPrefs;

    /**
     * CLEAR_TOP drops any activities above an existing instance and SINGLE_TOP reuses it, so
     * repeated starts don't stack copies.
     */
    public static void startSettingActivity(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }



    /**
     * Info dialog whose single button only dismisses it.
     */
    private void showMessageDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement:
                // Both web pages take their titles from string resources and their addresses from
                // fields on the application class.
                ProgressWebActivity.start(this,getString(R.string.auth_intro),ZZApplication.userAgreementUrl);
                break;
            case R.id.tv_private_setting:
                ProgressWebActivity.start(this,getString(R.string.private_intro),ZZApplication.privacyPolicyUrl);
                break;
            case R.id.tv_change_password:
                // Login means both the stored token and the phone are non-empty; if either is
                // missing the login screen opens instead.
                String tokenId =userPrefs.getString("tokenid","");
                String userPhone =userPrefs.getString("userPhone","");
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                    Intent intent=new Intent(SettingActivity.this, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PasswordChangeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_delete_account:
                // Only explains how to ask for deletion; nothing is removed here, and the close
                // button just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("注销账号的行为是不可逆的行为，一旦您注销账号，我们将停止为您提供相关服务，" +
                        "并依照您的要求删除有关您账号的一切信息或对相关信息进行匿名化处理，" +
                        "但法律法规另有规定的除外。一旦您通过联系客服的方式，" +
                        "向我们提交注销账号申请，我们将在3个工作日之内，完成账号注销工作，并给您回复回应！");
                builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("复制客服QQ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Puts the support number on the clipboard as plain text, then confirms
                        // with a second dialog.
                        ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("Label", "12345678"));
                        showMessageDialog("复制成功！");
                    }
                });
                builder.show();
                break;
            case R.id.tv_about:
                AboutActivity.start(this);
                break;
            default:
                break;
        }


    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ZZApplication.getInstance().addActivity(this);
        // The status bar takes the screen's background colour, with dark icons.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_bg));
        StatusBarUtil.setDarkMode(this, true);
        userPrefs=new PrefsStore(this);

        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        agreementView = findViewById(R.id.tv_agreement);
        agreementView.setOnClickListener(this);
        privateSettingView = findViewById(R.id.tv_private_setting);
        privateSettingView.setOnClickListener(this);
        changePasswordView = findViewById(R.id.tv_change_password);
        changePasswordView.setOnClickListener(this);
        deleteAccountView = findViewById(R.id.tv_delete_account);
        deleteAccountView.setOnClickListener(this);
        // The about row is bound without a field because nothing else refers to it.
        findViewById(R.id.tv_about).setOnClickListener(this);


    }
}

/*
 * Profile editing screen that shows the saved avatar, nickname and gender, and lets the user
 * change them. Tapping the avatar row asks for storage and camera permissions; once they are
 * granted, ImageSelector opens with request code 1. onActivityResult decodes the chosen file and
 * posts message 1 to messageHandler, which uploads it as a multipart POST; the upload callback
 * stores data[0].fileUrl in uploadedUrl. The save button checks the nickname, turns the shown
 * gender label into a code and calls sendRequest(5); fetchData sends the nickname, code and
 * uploadedUrl, and onSuccess closes the screen when the code is "200". The profile is only updated
 * by the save button, so it sends whatever uploadedUrl holds at that moment, which is "" until an
 * upload has succeeded.
 */
package com.ls2021.jiejing3d.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.CircleImageView;

import app.guide.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import selector.ImageSelector;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import util.PermissionHelper;
import app.util.PrefsStore;
import app.util.StatusBarUtil;

public class ReviseInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private CircleImageView headerImage;

    private RelativeLayout headerLayout;

    private EditText nicknameEdit;

    private RelativeLayout nicknameLayout;

    private TextView genderText;

    private RelativeLayout genderLayout;

    private Button saveButton;

    //头像路径
    private String selectedImagePath = "";
    //用户昵称
    private String nickname = "";

    //图片base64编码
    private String imageBase64 = "";

    /**
     * Created in onCreate before initViews, which reads from it; reversing that order would throw
     * a NullPointerException.
     */
    private PrefsStore userPrefs;
    //标题
    private TextView titleText;
    private TextView rightText;
    //返回键
    private ImageView backIcon;
    //性别编码
    public String genderCode = "0";
    //上传图片后的路径
    public String uploadedUrl = "";

    private void initViews() {
        headerImage = findViewById(R.id.sriv_edit_header);
        headerLayout = findViewById(R.id.headerLayout);
        nicknameEdit = findViewById(R.id.nickname);
        nicknameLayout = findViewById(R.id.nicknameLayout);
        genderText = findViewById(R.id.tv_edit_gender);
        saveButton = findViewById(R.id.btn_edit_save);
        genderLayout = findViewById(R.id.genderlayout);
        genderLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        // Missing preference keys come back as "".
        String userUrl = userPrefs.getString("userUrl", "");
        String userName = userPrefs.getString("userName", "");
        String gender = userPrefs.getString("gender", "");
        String userCode = userPrefs.getString("userCode", "");
        try {
            // The placeholder shows while loading, and DiskCacheStrategy.ALL caches both the
            // original and the transformed image on disk.
            RequestOptions imageOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.mine_image_defaul_n)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(userUrl)
                    .apply(imageOptions)
                    .into(headerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the app name followed by the user code when no name is stored; for
        // example, an empty userName and userCode "123" give app name + "123".
        nickname = userName;
        if (TextUtils.isEmpty(userName)) {
            nickname = getString(R.string.app_name) + userCode;
        }
        nicknameEdit.setText(nickname);
        // A stored value other than "0", "1" or "2" (such as "") leaves genderText with the
        // layout's own text.
        if ("0".equals(gender)) {
            //未知
            genderText.setText("未知");
        } else if ("1".equals(gender)) {
            //男
            genderText.setText(getResources().getString(R.string.text_nan));
        } else if ("2".equals(gender)) {
            //女
            genderText.setText(getResources().getString(R.string.text_niv));
        }

    }

    /**
     * The dialog only changes the label; the gender code is derived from that label at save time.
     * It offers male and female only, so "unknown" cannot be picked here.
     */
    private void showGenderDialog(Context context) {

        String[] choices = new String[]{getString(R.string.text_nan), getString(R.string.text_niv)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别：");
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        genderText.setText(getString(R.string.text_nan));
                        break;
                    case 1:
                        genderText.setText(getString(R.string.text_niv));
                        break;
                }
            }
        });

        builder.show();

    }


    @Override
    public Object fetchData(int what, String arg) throws HttpException {
        // Only code 5 sends a request; any other code returns null.
        Object result = null;
        switch (what) {
            case 5:
                // nickname and genderCode were set in onClick just before sendRequest(5). The
                // third argument is always "", and uploadedUrl may still be "".
                result = UserApi.updateUserData(nickname,
                        genderCode,
                        "", uploadedUrl);

                break;
        }
        return result;
    }

    @Override
    public void onFailure(int what, int httpCode, Object data) {
        // Calls the base handling first, then closes the progress dialog.
        super.onFailure(what, httpCode, data);
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int what, Object result) {
        LoadingDialog.dismissProgress();
        if (result == null) {
            return;
        }
        // Cast to String before the switch; a result of another type would throw a
        // ClassCastException here, outside the try.
        String jsonResult = (String) result;
        switch (what) {
            case 5: {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // optString returns "" for a missing key, so a reply without "code" shows the
                    // "message" toast instead of throwing.
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        finish();
                    } else {
                        Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    // 把bitmap转换成String
    public String encodeBitmap(Bitmap bitmap) {
        // Quality 100 keeps the full JPEG quality. Base64.DEFAULT inserts line breaks into the
        // output.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // 从文件路径解码bitmap
    public Bitmap decodeBitmap(String path) {
        // Returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the start(..., 1) call in permissionCallback; resultCode is not checked,
        // but a null Intent skips everything.
        if (requestCode == 1 && data != null) {
            ArrayList<String> imageList = data
                    .getStringArrayListExtra("select_result");
            boolean fromCamera = data.getBooleanExtra(
                    "is_camera_image", false);
            // Only the first path is used, since the selector is set to single selection.
            if (imageList != null && imageList.size() > 0) {
                selectedImagePath = imageList.get(0);
            } else {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT)
                        .show();
            }

            // 不是可解码的图片（如视频、音频）时按获取失败处理
            Bitmap bitmap = decodeBitmap(selectedImagePath);
            // Both checks must pass; otherwise the path is reset to "" and an error toast is shown
            // instead of uploading.
            if (new File(selectedImagePath).exists() && bitmap != null) {
                imageBase64 = encodeBitmap(bitmap);
                // Message 1 makes messageHandler show progress and start the upload, while Glide
                // shows the local file as a preview.
                messageHandler.sendEmptyMessage(1);
                try {
                    RequestOptions imageOptions = new RequestOptions()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this)
                            .load(selectedImagePath)
                            .apply(imageOptions)
                            .into(headerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                selectedImagePath = "";
                Toast.makeText(this, R.string.header_obtain_err,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Passed on to the base class after local handling, including for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.headerLayout:
                /**打开自定义图片选择器**/
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionHelper.getInstance().requestPermissions(this, permissions, permissionCallback);
                break;
            case R.id.genderlayout:
                showGenderDialog(this);
                break;
            case R.id.btn_edit_save:
                //保存用户信息，到服务器
                nickname = nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, getString(R.string.must_nickname), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown before the gender code is computed and the request is sent;
                // onSuccess or onFailure closes it.
                LoadingDialog.showProgressCancelable(this, getString(R.string.text_upload), true);
                // Maps the label back to a code: text equal to text_niv gives "2", text equal to
                // text_nan gives "1", and anything else (such as "未知") stays "0".
                String sex = genderText.getText().toString().trim();
                genderCode = "0";
                if (getResources().getString(R.string.text_niv).equals(sex)) {
                    genderCode = "2";
                }
                if (getResources().getString(R.string.text_nan).equals(sex)) {
                    genderCode = "1";
                }
                sendRequest(5);
                break;

        }
    }

    /**
     * Passed to PermissionHelper when the avatar row is tapped; onRequestPermissionsResult
     * forwards the results so these methods get called.
     */
    public PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            // Single image only, with the camera allowed; request code 1 is the one
            // onActivityResult looks for.
            ImageSelector.builder()
                    .useCamera(true)
                    .onlyImage(true)
                    .setSingle(true)
                    .setMaxSelectCount(1)
                    .start(ReviseInfoActivity.this, 1);
        }

        @Override
        public void onDenied() {

        }
    };

    // 选好图片后开始上传头像
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 starts an upload; other messages are ignored.
            if (1 == msg.what) {
                LoadingDialog.showProgressCancelable(ReviseInfoActivity.this,
                        getString(R.string.text_loading), true);
                uploadImageFile();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_info);
        ZZApplication.getInstance().addActivity(this);

        userPrefs = new PrefsStore(this);
        //标题
        titleText = findViewById(R.id.tv_base_title);
        titleText.setText(R.string.edit_info);
        rightText = findViewById(R.id.tv_right);
        rightText.setVisibility(View.GONE);
        backIcon = findViewById(R.id.iv_left);
        backIcon.setOnClickListener(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this, true);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**处理动态权限*/
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 上传用头像
     */
    public void uploadImageFile() {
        RequestParams params = new RequestParams();
        // Sends the chosen file as the multipart field "file".
        params.addBodyParameter("file", new File(selectedImagePath));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://upload.example:8092/file/uploadFile?", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String s) {
                        // On failure, the message text is shown and uploadedUrl keeps its previous
                        // value.
                        LoadingDialog.dismissProgress();
                        Toast.makeText(ReviseInfoActivity.this, s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LoadingDialog.dismissProgress();
                        JSONArray jsonList = null;
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Expects a "data" array whose first element has "fileUrl". A missing
                            // or empty array, or a missing key, throws inside the try and ends in
                            // the failure toast.
                            jsonList = jsonObject.optJSONArray("data");
                            JSONObject object = jsonList.getJSONObject(0);
                            // Only records the URL; the profile itself is updated when the save
                            // button sends request 5.
                            uploadedUrl = object.getString("fileUrl");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ReviseInfoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}

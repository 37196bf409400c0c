/*
 * Lets the user pick a photo and a background colour and sends them through ImageProcessor to
 * produce an ID photo. Tapping the preview asks for storage permissions through PermissionHelper,
 * and once they are granted ImageSelector opens with request code 1; onActivityResult then shows
 * the first chosen path with Glide. The radio group sets color, and the button runs
 * ImageProcessor.process inside a ProgressTask with the image, the "id" extra and the colour. A
 * non-empty result URL opens ImageResultActivity and closes this screen.
 */
package com.ls2021.jiejing3d.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import selector.ImageSelector;

import java.io.File;
import java.util.ArrayList;

import util.ImageProcessor;
import util.PermissionHelper;
import app.util.PrefsStore;
import util.ProgressTask;
import app.util.StatusBarUtil;

public class ImageDetailActivity extends Activity implements View.OnClickListener {

    private PrefsStore prefs;

    private ImageView backButton;
    private TextView titleView;
    public ImageView logoView;
    public Button loginButton;

    /**
     * Set only by showImage; it stays null until an image is chosen, which the button checks
     * before processing.
     */
    public String imagePath;
    /**
     * Background colour key passed to ImageProcessor; it stays "blue" until the radio selection
     * changes.
     */
    public String color = "blue";
    /**
     * Replaced in onCreate by the "id" intent extra, which is null when the extra is missing.
     */
    public String imageId = "1";
    /**
     * Written by the background work and read by onFinish; an empty value means no result.
     */
    public String resultUrl = "";
    /**
     * Stores the path for the button and loads it into the preview with default Glide options.
     */
    public void showImage(String path) {
        imagePath = path;
        Glide.with(this)
                .load(path)
                .apply(new RequestOptions())
                .into(logoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_detail);
        ZZApplication.getInstance().addActivity(this);

        prefs = new PrefsStore(this);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this, true);

        Intent intent = getIntent();
        imageId = intent.getStringExtra("id");
        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);

        logoView = findViewById(R.id.iv_logo);
        logoView.setOnClickListener(this);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        RadioGroup colorGroup = findViewById(R.id.radioGroup1);
        /* 给radiogroup添加监听事件*/
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            /* checkedId是被选中的radiobutton的id*/
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id instead of checkedId; an id not listed here
                // leaves color unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioGroupButton0:
                        color = "blue";
                        break;
                    case R.id.radioGroupButton1:
                        color = "red";
                        break;
                    case R.id.radioGroupButton2:
                        color = "white";
                        break;
                    case R.id.radioGroupButton3:
                        color = "blue_gradual";
                        break;
                    case R.id.radioGroupButton4:
                        color = "red_gradual";
                        break;
                    case R.id.radioGroupButton5:
                        color = "gray_gradual";
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can call onGranted or onDenied on the callback it
        // was given.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Granted permissions open the selector; a denial does nothing, so tapping the preview again
     * asks again.
     */
    public PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            // Up to 9 images may be chosen with camera and preview enabled, but only the first
            // path is used; request code 1 must match the case in onActivityResult.
            ImageSelector.builder()
                  .useCamera(true)
                    .canPreview(true)
                    .onlyImage(true)
                    .setSingle(false).setMaxSelectCount(9)
                  .setViewImage(true)
                  .start(ImageDetailActivity.this, 1);
        }

        @Override
        public void onDenied() {
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outcome is judged from data alone: null data does nothing, and an empty path list
        // shows a cancel toast.
        switch (requestCode) {
            // 选择图片
            case 1:
                if (data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    if (pathList != null && pathList.size() > 0) {
                        showImage(pathList.get(0));
                    } else {
                        Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_logo:
                // Both storage permissions are requested on each tap, and PermissionHelper reports
                // the outcome through permissionCallback.
                String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionHelper.getInstance().requestPermissions(this, perms, permissionCallback);
                break;
            case R.id.btn_login:

                ImageProcessor processor = new ImageProcessor();
                if (imagePath == null) {
                    Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The same path is wrapped twice and passed as both the first and the last
                // argument of process.
                final File imageFile = new File(imagePath);
                final File file = new File(imagePath);
                new ProgressTask(this, true) {
                    @Override
                    public void doWork() {
                        try {
                            // On a failure resultUrl keeps its previous value, "" at first, and
                            // onFinish stays on this screen.
                            resultUrl = processor.process(imageFile, imageId, color, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Success is decided only by a non-empty URL; the URL then travels as the
                        // "url" extra, and this screen finishes so going back does not return
                        // here.
                        if (resultUrl.isEmpty()) {
                            Toast.makeText(ImageDetailActivity.this, "证件照制作失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(ImageDetailActivity.this, ImageResultActivity.class);
                        intent.putExtra("url", resultUrl);
                        startActivity(intent);
                        finish();
                    }
                }.execute();

                break;
        }
    }
}

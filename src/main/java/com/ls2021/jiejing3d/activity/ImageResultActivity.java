/*
 * Shows one image whose URL comes from the launching intent's "url" extra, and saves that image to
 * the phone's gallery when the save button is tapped. Tapping save asks PermissionHelper for the
 * storage permissions and passes it permissionCallback. Once they are granted, the shared
 * DownloadHelper downloads the same URL while a progress dialog tracks the bytes. When the
 * download succeeds, the file is decoded at screen size and inserted into MediaStore. onDestroy
 * clears the downloader's listener so it no longer points at this screen.
 */
package com.ls2021.jiejing3d.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import util.BitmapUtil;
import util.PermissionHelper;
import app.util.PrefsStore;
import app.util.StatusBarUtil;

import app.download.DownloadCallback;
import app.download.DownloadHelper;

import logging.Logger;

public class ImageResultActivity extends Activity implements View.OnClickListener {
    private PrefsStore prefs;
    public ImageView imageView;
    public String imageUrl;
    public Button saveButton;
    private TextView titleView;
    private ImageView backButton;
    private ProgressDialog progressDialog;

    /**
     * PermissionHelper calls this after the permission request started in onClick. onGranted
     * builds the dialog, registers the download listener and starts the download. onDenied is
     * empty, so a refusal ends the save with no message.
     */
    public PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            // A new dialog is built for each grant, but it is not shown until the first onProgress
            // call arrives.
            progressDialog = new ProgressDialog(ImageResultActivity.this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("下载中, 请稍后...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            DownloadHelper downloader = DownloadHelper.getInstance();
            // The listener is set before download() is called, so the callbacks for this URL reach
            // this screen.
            downloader.setListener(new DownloadCallback() {
                @Override
                public void onFailure(String msg, String stackTrace) {
                    super.onFailure(msg, stackTrace);
                    // The toast shows the stack-trace text, not msg.
                    Toast.makeText(getApplicationContext(), stackTrace, Toast.LENGTH_SHORT).show();
                    Logger.debug("xxx", "onFailure=" + msg + "/" + stackTrace);
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(String url, int bytesWritten, int totalSize) {
                    super.onProgress(url, bytesWritten, totalSize);
                    Logger.debug("xxx", "bytesWritten/totalSize=" + bytesWritten + "/" + totalSize);
                    // Both max and progress are counted in bytes. For example, 512 of 2048 bytes
                    // fills a quarter of the bar. The dialog is first shown here.
                    progressDialog.setMax(totalSize);
                    progressDialog.show();
                    progressDialog.setIndeterminate(false);
                    progressDialog.setProgress(bytesWritten);
                }

                @Override
                public void onSuccess(String url, String savePath) {
                    super.onSuccess(url, savePath);
                    try {
                        progressDialog.dismiss();
                        // The screen's pixel width and height are the target size passed to
                        // BitmapUtil.decodeFile.
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        Bitmap bitmap = BitmapUtil.decodeFile(new File(savePath), width, height);
                        // The current time in milliseconds gives each saved image its own name, of
                        // the form "<millis>.jpg".
                        String fileName = System.currentTimeMillis() + ".jpg";
                        // insertImage returns the new image's URI string, or null when the insert
                        // fails. The toast is chosen by that result.
                        String saved = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, fileName, "");
                        Toast.makeText(getApplicationContext(), saved != null ? "已保存到手机相册" : "保存失败", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            downloader.download(imageUrl);
        }

        @Override
        public void onDenied() {
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back icon and the save button are handled. The image view also routes its
        // clicks here, but they match no case.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_save:
                PermissionHelper.getInstance().requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCallback);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_detail);

        ZZApplication.getInstance().addActivity(ImageResultActivity.this);
        prefs = new PrefsStore(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this, true);

        // The same string is used for the Glide preview and for the download.
        imageUrl = getIntent().getStringExtra("url");

        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_base_title);
        titleView.setText("证件照制作结果");


        imageView = findViewById(R.id.iv_logo);
        imageView.setOnClickListener(this);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        // Glide loads the image into the view asynchronously, using default request options.
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions())
                .into(imageView);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionHelper decide between onGranted and onDenied on
        // permissionCallback.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The shared downloader would otherwise keep this screen and its dialog as its listener.
        DownloadHelper.getInstance().setListener(null);
        super.onDestroy();
    }

}

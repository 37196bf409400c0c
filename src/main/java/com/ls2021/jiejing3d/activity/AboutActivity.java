/*
 * Shows a static about screen whose only action is a back icon that closes it; onCreate registers
 * the screen with the application object and tints the status bar, and start() opens it from any
 * context.
 */
package com.ls2021.jiejing3d.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.StatusBarUtil;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import androidx.annotation.Nullable;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;

    public static void start(Context context) {
        Intent i = new Intent(context, AboutActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the activities
        // above it cleared and is reused instead of a second copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        ZZApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_bg));
        StatusBarUtil.setDarkMode(this, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}

/*
 * Builds a two-tab screen. A ViewPager holds a message list fragment for type 1 and a
 * TabFragmentFactory fragment for type 2, and a TabLayout follows the pager. The screen registers
 * with the application so finishAllActivities can close it.
 */
package com.ls2021.jiejing3d.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

import java.util.ArrayList;
import java.util.List;

import app.scenic.MessageListFragment;
import app.scenic.TabFragmentFactory;
import pager.MessagePagerAdapter;

/**
 * 提醒: the message list (type 1) and the authorisation list (type 2), one tab each.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ZZApplication.getInstance().addActivity(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MessageListFragment.newInstance(1));
        fragments.add(TabFragmentFactory.newInstance(2));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Titles pair with fragments by position, so the array must match the fragment list in
        // order and count.
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), fragments, new String[]{"消息列表", "授权列表"}));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager takes its labels from the adapter's page titles, so it must run after
        // the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }
}

/*
 * Shows the overseas cities of one type as tabs, with one NearbyFragment page per city, under a
 * search and back bar. onCreate reads the type from the intent and issues action 50; fetchData
 * asks UserApi for the list. For code "200", onSuccess fills titles and categories in a
 * BackgroundTask, then in onPostExecute builds up to 80 fragments and binds them to the ViewPager
 * through TabFragmentAdapter. setTabIndicatorPadding respaces the tabs by reading TabLayout's
 * inner strip through reflection.
 */
package com.ls2021.jiejing3d.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.NameValue;
import app.guide.LoadingDialog;
import app.scenic.NearbyFragment;
import util.BackgroundTask;
import app.util.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityGWJQCategoryListActivity extends BaseActivity {
    /**
     * Each NameValue stores the city id as its name and the city name as its value; pages are
     * built from getName and tab labels from getValue.
     */
    public List<NameValue> categories = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to categories by index, since each entry is added to both or to neither.
     */
    public List<String> titles = new ArrayList<>();
    private String typeName = "";
    private String type = "";
    private ImageView backView, searchView;
    private TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public Object fetchData(int action, String arg) throws HttpException {
        switch (action) {
            // Action 50 fetches the category list. An HttpException goes on to onFailure.
            case 50: {
                return UserApi.getGuoWaiCity(type);
            }
        }
        return null;
    }

    @Override
    public void onFailure(int action, int errorType, Object obj) {
        // Whatever the action, the loading dialog is dismissed and a short retry toast is shown.
        LoadingDialog.dismissProgress();
        Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int action, Object obj) {

        if (obj == null) {
            return;
        }
        switch (action) {
            case 50: {
                String json = (String) obj;
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    // Only code "200" counts as success; any other code builds nothing.
                    if ("200".equals(code)) {
                        JSONArray data = object.getJSONArray("data");
                        titles.clear();
                        categories.clear();
                        // An empty array builds no pages.
                        if (data.length() > 0) {
                            new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    // Entries are parsed in doInBackground, and the views are
                                    // touched only in onPostExecute. A bad entry throws before
                                    // either add, which keeps titles and categories aligned.
                                    for (int i = 0; i < data.length(); i++) {
                                        try {
                                            JSONObject country = data.getJSONObject(i);
                                            String id = country.getString("id");
                                            String name = country.getString("name");
                                            NameValue nameValue = new NameValue();
                                            nameValue.setName(id);
                                            nameValue.setValue(name);
                                            titles.add(name);
                                            categories.add(nameValue);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onPostExecute() {
                                    try {
                                        // Caps pages at 80. Example: 120 cities give 80 tabs and
                                        // 30 give 30; titles still holds every name, but the
                                        // adapter's count follows fragments.
                                        int max = 80;
                                        if (categories.size() < 80) {
                                            max = categories.size();
                                        }
                                        for (int i = 0; i < max; i++) {
                                            fragments.add(NearbyFragment.newInstance(categories.get(i).getName()));
                                            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).getValue()));
                                        }
                                        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                                        // Stops the pager from saving and restoring its own
                                        // hierarchy state along with its parent.
                                        viewPager.setSaveFromParentEnabled(false);
                                        viewPager.setAdapter(adapter);
                                        // The limit equals the page count, so every page is
                                        // created and kept instead of being destroyed when
                                        // scrolled away.
                                        viewPager.setOffscreenPageLimit(fragments.size());
                                        // setupWithViewPager removes the tabs added in the loop
                                        // and rebuilds them from the adapter's page titles.
                                        tabLayout.setupWithViewPager(viewPager);
                                    }catch (Exception e0){
                                        e0.printStackTrace();
                                    }
                                    // Runs even if building the pages threw, so the dialog is
                                    // always closed once the task completes.
                                    LoadingDialog.dismissProgress();
                                }
                            }.execute();
                        }
                    }
                } catch (Exception e) {
                    LoadingDialog.dismissProgress();
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void loadCategories() {
        sendRequest(50); //获取分类数据
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_city);
        ZZApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarUtil.setDarkMode(this, true);
        String typeNameExtra = getIntent().getStringExtra("typeName");
        type = getIntent().getStringExtra("type");
        searchView = findViewById(R.id.iv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityGWJQCategoryListActivity.this, JQSearchActivity.class);
                startActivity(intent);
            }
        });
        if (TextUtils.isEmpty(typeNameExtra)) {
            typeName = "";
        } else {
            typeName = typeNameExtra.trim();
        }
        titleView = findViewById(R.id.tv_titlename);
        titleView.setText(typeName);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);
        // Issued last because onPostExecute uses viewPager and tabLayout, which must already be
        // looked up.
        loadCategories();//加载数据
    }

    /**
     * An inner class because setFragments calls the activity's viewPager. It keeps its own copies
     * of the lists, so later changes to the activity's lists reach it only through another
     * setFragments call.
     */
    public class TabFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();
        private FragmentManager fragmentManager;

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragmentManager = fm;
            // setFragments sets the offscreen limit on viewPager, so the adapter can only be built
            // after viewPager is assigned.
            setFragments(fragments, titles);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Fragment fragment = (Fragment) object;
            // Only fragments still in the list take the parent's path. Others are handled here,
            // and only while the fragment manager is not destroyed.
            if (this.fragments.contains(fragment)) {
                super.destroyItem(container, position, object);
            } else {
                if (!CityGWJQCategoryListActivity.this.getSupportFragmentManager().isDestroyed()) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Example: an added fragment at index 3 returns 3; one that is no longer in the list,
            // or not added, returns POSITION_NONE so the pager drops its page on the next
            // notifyDataSetChanged.
            if (((Fragment) object).isAdded()) {
                if (fragments.contains(object)) {
                    return fragments.indexOf(object);
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The parent may return a fragment the manager already holds for this position. If
            // that is not the list's fragment, the list's fragment is added to the container
            // instead and returned.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            Fragment replace = this.fragments.get(position);
            if (fragment == replace) {
                return fragment;
            }
            // commit is asynchronous, so the fragment is attached on a later pass of the main
            // thread.
            fragmentManager.beginTransaction().add(container.getId(), replace).commit();
            return replace;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Replaces both lists, notifies the pager, and raises the offscreen limit to the new page
         * count.
         */
        public void setFragments(List<Fragment> fragments, List<String> titles) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.titles.clear();
            this.titles.addAll(titles);
            notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(fragments.size());
        }
    }

    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field field = null;
        try {
            // The name of the private strip field is chosen by platform level; if neither name
            // exists, the method returns without changing anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                field = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            } else {
                field = tabLayoutClass.getDeclaredField("mTabStrip");
            }
        } catch (NoSuchFieldException e0) {
            e0.printStackTrace();
        }
        if (field == null) {
            return;
        }
        field.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) field.get(tabLayout);
        } catch (IllegalAccessException e0) {
            e0.printStackTrace();
        }
        // Converts dip to pixels with the system display metrics, and the cast truncates. Example:
        // 10 dip at density 2.0 gives 20 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab share the strip equally; the padding is
            // cleared and the spacing comes only from the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}

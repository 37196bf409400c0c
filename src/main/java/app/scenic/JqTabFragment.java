/*
 * Shows a two-page swipe view under a tab strip: the titles come from tabTitleRes, and the first
 * page is ShortNameListFragment, the second RankingFragment. initViews finds the views, fills
 * titles, adds tabs, links the TabLayout to the ViewPager and then sets the adapter, built on the
 * child fragment manager. Afterwards a posted task changes the tab spacing by reading TabLayout's
 * internal strip through reflection. The status bar is set to white with dark icons when the view
 * is created and each time the fragment is shown again. The search icon opens JQSearchActivity.
 */
package app.scenic;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.JQSearchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pager.MessagePagerAdapter;

import app.util.PrefsStore;
import app.util.StatusBarUtil;

public class JqTabFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView searchIcon;
    private PrefsStore prefs;
    /**
     * Starts as "". initViews replaces it with the "category" argument, then with the stored
     * "category" preference, using the argument only as the fallback when nothing is stored.
     */
    private String category = "";
    /**
     * Index i gives the title of page i, so this order must match the order in which fragments are
     * added to the adapter.
     */
    public static final int[] tabTitleRes = new int[]{
            R.string.jq_tab1,
            R.string.jq_tab2
    };
    /**
     * Filled by initViews in tabTitleRes order and handed to the adapter as page titles; it is
     * appended to, not cleared.
     */
    public List<String> titles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jq;
    }

    /**
     * Stores category under the key "category", which initViews reads back from getArguments().
     */
    public static JqTabFragment newInstance(String category) {
        JqTabFragment fragment = new JqTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category); // 将 category 一起放进 Bundle
        fragment.setArguments(bundle);
        return fragment;
    }

    private void applyStatusBar() {
        StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarUtil.setDarkMode(getActivity(), true);
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        prefs = new PrefsStore(getActivity());
        category = prefs.getString("category", category);
        // 先把状态栏设为白色
        StatusBarUtil.setStatusBarColor(getActivity(), Color.parseColor("#FFFFFF"));
        // 再设置状态栏图标
        StatusBarUtil.setDarkMode(getActivity(), true);
        prefs = new PrefsStore(getActivity());
        searchIcon = findView(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        viewPager = findView(R.id.view_pager);
        tabLayout = findView(R.id.tabLayout);
        /**
         * 设置Tab之间的间距
         */
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 设置Tab左右之间的间距
                 */
                setTabSpacing(tabLayout, 10, 10);
            }
        });

        // Each title is resolved once for the titles list and also used for a tab created directly
        // from the resource id.
        for (int i = 0; i < tabTitleRes.length; i++) {
            titles.add(getString(tabTitleRes[i]));
            tabLayout.addTab(tabLayout.newTab()
                    .setText(tabTitleRes[i]));
        }
        // The TabLayout is linked before the adapter is set at the end of initViews, so the link
        // then picks up the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> fragments = new ArrayList<>();
        Fragment  shortNameListFragment = ShortNameListFragment.newInstance();
        fragments.add(shortNameListFragment);
        Fragment rankingFragment = RankingFragment.newInstance();
        fragments.add(rankingFragment);
        MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both pages alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), JQSearchActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
//重新显示时再次设置状态栏
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the white bar with dark icons whenever a show/hide transaction makes this
            // fragment visible again.
            applyStatusBar();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBar(); // 确保首次进入也执行一次
    }

    /**
     * 1 设置Tab之间的间距
     * 2 leftDp  左边间距，单位 dp
     * 3 rightDp 右边间距，单位 dp
     **/

    public void setTabSpacing(TabLayout tabLayout, int leftDp, int rightDp) {
        // Converts dp to whole pixels with the system display metrics, and the cast drops any
        // fraction; for example, 10 dp at density 2.75 gives 27.5, which becomes 27 px.
        int leftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
        int rightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());

        // 1.判断版本
        // 2.得到TabLayout对应的Class对象
        Class<?> tabLayoutClass = tabLayout.getClass();

        Field tabStrip = null;
        // The internal field name depends on the SDK level: "slidingTabIndicator" from P on,
        // "mTabStrip" before it. If the field is missing, the stack trace is printed and the
        // method returns at the null check without changing anything.
        try {
            // 3.获得 slidingTabIndicator属性
            tabStrip = tabLayoutClass.getDeclaredField(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "slidingTabIndicator" : "mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip == null) {
            return;
        }

        // 4.设置可见性
        tabStrip.setAccessible(true);

        // 5.slidingTabIndicator 属性获得 LinearLayout父控件
        LinearLayout llTab = null;
        try {
            // The strip is a LinearLayout that holds one child view per tab.
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 6.获取Tab的个数
        int childCount = llTab.getChildCount();

        // Each tab loses its padding and gets a width of 0 with weight 1, so all tabs share the
        // strip width equally, with leftPx and rightPx as margins around each one.
        for (int i = 0; i < childCount; i++) {
            // 7.得到tab的每个item
            View child = llTab.getChildAt(i);

            // 8.设置间距为0，接下来设置layoutParams
            child.setPadding(0, 0, 0, 0);

            // 9.设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftPx;
            params.rightMargin = rightPx;
            child.setLayoutParams(params);

            // Requests a redraw so the new padding and margins appear.
            child.invalidate();
        }
    }
}

/*
 * Hosts two tabbed pages in a ViewPager linked to a SlidingTabLayout. It also sets a white status
 * bar with dark icons when the view is created and each time the fragment is shown again.
 */
package app.scenic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import pager.MessagePagerAdapter;

import app.util.PrefsStore;
import app.util.StatusBarUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.ls2021.jiejing3d.R;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/*
* 展示了SlidingTabLayout和ViewPager 的使用
**/
public class PanoramaTabFragment extends BaseFragment implements View.OnClickListener {

    private PrefsStore prefs;

	/**
	 * Starts empty. initViews replaces it with the argument and then with any stored preference.
	 */
	private String category = "";
	
    /**
     * Titles pair with the pages in fragments by index, so both lists must keep the same length
     * and order.
     */
    private final String[] titles = {"国内全景", "国外全景"};
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
   
    public static PanoramaTabFragment newInstance(String category){
    	PanoramaTabFragment fragment = new PanoramaTabFragment();
    	Bundle arguments = new Bundle();
		arguments.putString("category", category);
		fragment.setArguments(arguments);
		return fragment;
    }
	private void setupStatusBar() {
		StatusBarUtil.setStatusBarColor(this.getActivity(), Color.WHITE);
		StatusBarUtil.setDarkMode(this.getActivity(), true);
	}

    @Override
    public void initViews() {
    	Bundle arguments = getArguments();
    	if(arguments != null){
    		category = arguments.getString("category");
    	}
        prefs = new PrefsStore(getActivity());
        // A stored preference takes priority, and the argument is only its default. Without
        // arguments, the default is the empty string the field started with.
        category = prefs.getString("category",category);
        tabLayout = findView(R.id.mSlidingTab);
        viewPager = findView(R.id.mViewPager);

        //init data
        fragments.add(new CityPagerFragment());
        fragments.add(new CityPagerDataTwoFragment());

        //init ViewPager Adapter
    	MessagePagerAdapter mAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the title count, here 2, keeps both pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        // The tab strip builds its tabs from the pager, so the pager's adapter has to be set
        // first.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public int getLayoutId() {
		return R.layout.fragment_vr_v12;
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only becoming visible reapplies the colors; hiding the fragment leaves the bar as it is.
		if (!hidden) {
			setupStatusBar();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Applies the bar style on first display, because onHiddenChanged only reports later show
		// and hide changes.
		setupStatusBar();
	}
}

package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of fragments with their tab titles. Built with FragmentPagerAdapter(fm), so each page is
 * told setUserVisibleHint, on which BaseFragment's lazy load runs.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * titles must be at least as long as fragments; otherwise getPageTitle throws for a position
     * with no title.
     */
    public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Arrays.asList is backed by the array, so later writes to the array change the titles.
        this(fm, fragments, Arrays.asList(titles));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

/*
 * Robolectric tests that run the panorama screens against the backend started in setUp: the tab
 * with its two city pages, the hot list fragments, the place list activity with its paging and
 * failed loads, and the web page a card opens. Fragments are added to a bare AppCompatActivity
 * host through show. settle runs the main looper's delayed posts. tap lays a list out before
 * clicking a row, and started reads back what the tap launched. Loads that end on other threads
 * are awaited with TestSupport.waitFor, which idles the looper between polls; settle alone only
 * covers posts that are due by time.
 */
package app.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.activity.VRListActivity;
import com.ls2021.jiejing3d.activity.VRWebActivity;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import api.ApiClient;
import app.adapter.ContactInfo;
import app.adapter.HotLabel;
import app.adapter.TitleItem;

@RunWith(RobolectricTestRunner.class)
public class VrTest {
    /**
     * A fresh activity per test. Every fragment is attached to its content view, so an intent
     * started by any shown fragment is recorded on this host's shadow.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // The backend is started before the host is built, so screens that load when created can
        // reach it.
        TestSupport.startBackend();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow attaches the fragment synchronously, so getView is non-null on return. settle
        // then runs the first load's delayed posts, so the caller sees filled lists.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /** Runs what is due, the lists' half-second posts and the refresh layout's animations included. */
    private static void settle() {
        // idleFor moves the paused looper's clock forward three seconds and runs every task due by
        // then. A post delayed by more than that would stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void tap(RecyclerView list, int position) {
        // A RecyclerView binds no holders until it is laid out, and then
        // findViewHolderForAdapterPosition returns null. The 100000-pixel height makes far rows
        // such as position 24 get bound too.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Intent started() {
        // Each call removes the oldest unread intent, so tests read it right after each tap to
        // pair intents with taps.
        return shadowOf(host).getNextStartedActivity();
    }

    private static long count(CityPagerFragment page, Class<?> type) {
        // Counts the page's rows of one row class. ContactInfo rows are cities and HotLabel rows
        // are hot places.
        return page.items.stream().filter(type::isInstance).count();
    }

    @Test
    public void vrTabShowsHotPlacesAndCitiesOfBothTabsAndOpensAPlace() {
        PanoramaTabFragment tab = show(new PanoramaTabFragment());
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.mSlidingTab);
        assertEquals("国内全景", tabs.getTitleView(0).getText().toString());
        assertEquals("国外全景", tabs.getTitleView(1).getText().toString());

        ViewPager pager = tab.getView().findViewById(R.id.mViewPager);
        CityPagerFragment home = (CityPagerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals("热门地区", ((TitleItem) home.items.get(0)).getTitle());
        assertEquals(8, count(home, HotLabel.class));
        assertEquals(10, count(home, ContactInfo.class));
        assertEquals(home.items.size(), home.adapter.getItemCount());

        // The row layout is a title at 0 and hot places at 1 to 8, so 1 is the first hot place.
        tap(home.recyclerView, 1); // the first hot place
        Intent intent = started();
        assertEquals(VRListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("id"));
        assertEquals("北京", intent.getStringExtra("name"));
        // After the eight hot places, position 9 holds the second title and 10 the first city, so
        // 11 is the second city.
        tap(home.recyclerView, 11); // the second city
        assertEquals("上海", started().getStringExtra("name"));

        // Switching tabs lets the pager create the second page, and settle runs that page's load.
        tabs.setCurrentTab(1);
        settle();
        CityPagerDataTwoFragment abroad = (CityPagerDataTwoFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals(20, abroad.adapter.getItemCount()); // title, 8 hot places, title, 10 cities
        // With the layout given above, position 10 is the first city of the abroad page.
        tap(abroad.recyclerView, 10);
        assertEquals("东京", started().getStringExtra("name"));
    }

    @Test
    public void placeListsItsPanoramasAndACardOpensThePanoramaPage() {
        Intent open = new Intent(host, VRListActivity.class).putExtra("id", "101").putExtra("name", "北京");
        VRListActivity list = Robolectric.buildActivity(VRListActivity.class, open).setup().get();
        // The place list loads asynchronously, so the test polls until place 101's two cards are
        // in the adapter.
        TestSupport.waitFor(() -> list.adapter.getItemCount() == 2);
        // The title is the name extra followed by "VR全景".
        assertEquals("北京VR全景", ((TextView) list.findViewById(R.id.mTvTitle)).getText().toString());

        tap(list.recyclerView, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(VRWebActivity.class.getName(), web.getComponent().getClassName());
        // The card passes its panorama page address on as the "url" extra.
        assertEquals("http://static.example/vr/5001.html", web.getStringExtra("url"));

        VRWebActivity page = Robolectric.buildActivity(VRWebActivity.class, web).setup().get();
        // The web activity loads the url from its intent; findWebView finds its WebView by
        // position because the view has no id.
        assertEquals("http://static.example/vr/5001.html", shadowOf(findWebView(page)).getLastLoadedUrl());
    }

    /** The place list's server answers each page with reply, or fails when it is null. */
    private static void answer(VRListActivity list, String reply) {
        // Replaces the activity's client with one whose getScenic ignores its page arguments, so
        // every refresh and next page gets the same reply. A null reply throws HttpException 503
        // instead.
        list.UserApi = new ApiClient(list) {
            @Override
            public String getScenic(String mid, String page, String pageNumber) throws HttpException {
                if (reply == null) throw new HttpException(503, "down");
                return reply;
            }
        };
    }

    /** Waits until the place list's loading, a refresh or a next page, has ended. */
    private static void waitForLoadEnd(SmartRefreshLayout refresh) {
        // settle runs inside the poll so the refresh layout's closing animation can bring its
        // state back to None. It does so after a success and after a failure alike.
        TestSupport.waitFor(() -> {
            settle();
            return refresh.getState() == RefreshState.None;
        });
    }

    @Test
    public void placeListEndsAFailedLoadAndKeepsWhatItCanList() {
        Intent open = new Intent(host, VRListActivity.class).putExtra("id", "101").putExtra("name", "北京");
        VRListActivity list = Robolectric.buildActivity(VRListActivity.class, open).setup().get();
        TestSupport.waitFor(() -> list.adapter.getItemCount() == 2);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // First a next page whose request throws, then a refresh whose reply carries an error
        // code. The two cards loaded before must survive both.
        answer(list, null);
        assertTrue(refresh.autoLoadMore());
        waitForLoadEnd(refresh);
        answer(list, "{\"code\":\"500\",\"msg\":\"busy\"}");
        assertTrue(refresh.autoRefresh());
        waitForLoadEnd(refresh);
        assertEquals(2, list.items.size());
        // Tapping a kept card must still work after the failed loads.
        tap(list.recyclerView, 1);
        // an entry that lacks a field is listed all the same
        answer(list, "{\"code\":\"200\",\"data\":{\"list\":[{\"id\":\"9\",\"title\":\"长城\"}]}}");
        assertTrue(refresh.autoRefresh());
        waitForLoadEnd(refresh);
        // A successful refresh replaces the list, so the two cards become the single reply entry.
        assertEquals(1, list.adapter.getItemCount());
    }

    private static WebView findWebView(VRWebActivity page) {
        // The activity's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void hotListPagesShowEveryPlaceOfTheirAssetAndOpenIt() {
        CityHotListFragment first = show(new CityHotListFragment());
        RecyclerView hot = first.getView().findViewById(R.id.hot_list);
        RecyclerView cities = first.getView().findViewById(R.id.city_list);
        assertEquals(8, hot.getAdapter().getItemCount());
        // Position 24, the last of the 25 cities, is only reachable because tap lays the list out
        // 100000 pixels tall.
        assertEquals(25, cities.getAdapter().getItemCount());
        tap(cities, 24);
        assertEquals("张家界", started().getStringExtra("name"));

        // The second fragment is added to the same container on top of the first. Its own views
        // are read through its getView, so the two do not mix.
        CityHotListSimpleFragment second = show(new CityHotListSimpleFragment());
        assertEquals(12, ((RecyclerView) second.getView().findViewById(R.id.city_list)).getAdapter().getItemCount());
        tap(second.getView().findViewById(R.id.hot_list), 0);
        assertEquals("201", started().getStringExtra("id"));
    }

    private static String footerText(SmartRefreshLayout refresh) {
        // Reads the title of the classic footer, whose text follows the locale.
        return ((TextView) refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title)).getText().toString();
    }

    @Test
    @Config(qualifiers = "zh")
    public void pullingUpAddsTenCitiesUntilNoMoreDataAndPullingDownStartsOver() {
        CityPagerFragment page = show(new CityPagerFragment());
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refreshLayout);
        // The page starts with 10 cities. One pull adds 10, giving 20, and the next adds the last
        // 5, giving 25.
        int[] expected = {20, 25};
        for (int cities : expected) {
            assertTrue(refresh.autoLoadMore());
            settle();
            assertEquals(cities, count(page, ContactInfo.class));
            assertEquals(page.items.size(), page.adapter.getItemCount());
        }
        // A third pull is still accepted but adds nothing. It marks the end, after which
        // autoLoadMore returns false and the footer says so.
        assertTrue(refresh.autoLoadMore()); // past the end: 没有更多数据
        settle();
        assertEquals(25, count(page, ContactInfo.class));
        assertFalse(refresh.autoLoadMore());
        assertEquals("没有更多数据了", footerText(refresh));

        // Pulling down starts over at the first 10 cities with the 8 hot places, and loading more
        // is allowed again.
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals(10, page.items.stream().filter(ContactInfo.class::isInstance).count());
        assertEquals(8, count(page, HotLabel.class));
        assertTrue(refresh.autoLoadMore());

        // The place list: an empty page ends it the same way.
        Intent open = new Intent(host, VRListActivity.class).putExtra("id", "101").putExtra("name", "北京");
        // Place 101 has only two cards, so asking for a next page gets an empty answer. That ends
        // paging the same way, keeps both cards and shows the same footer text.
        VRListActivity list = Robolectric.buildActivity(VRListActivity.class, open).setup().get();
        TestSupport.waitFor(() -> list.adapter.getItemCount() == 2);
        SmartRefreshLayout listRefresh = list.findViewById(R.id.refreshLayout);
        assertTrue(listRefresh.autoLoadMore());
        TestSupport.waitFor(() -> {
            settle();
            return listRefresh.getState() == RefreshState.None;
        });
        assertEquals(2, list.adapter.getItemCount());
        assertFalse(listRefresh.autoLoadMore());
        assertEquals("没有更多数据了", footerText(listRefresh));
    }

    @Test
    public void scrollingWhileARefreshWaitsKeepsToTheShorterList() {
        CityPagerDataTwoFragment page = show(new CityPagerDataTwoFragment());
        // settle lets this load finish before the grid gets its size.
        page.loadCityPage(true);
        settle();
        RecyclerView grid = page.recyclerView;
        // Exact specs give a 600-pixel viewport, shorter than the list, so scrollBy really scrolls
        // and binds rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);

        // The grid is scrolled to its end while the shorter list is still waiting to be posted.
        // After settle, items and adapter must agree on ten cities.
        page.loadCityPage(false); // pulled down: back to the first ten cities, shown after half a second
        grid.scrollBy(0, 100000);
        settle();
        assertEquals(10, page.items.stream().filter(ContactInfo.class::isInstance).count());
        assertEquals(page.items.size(), page.adapter.getItemCount());
    }
}

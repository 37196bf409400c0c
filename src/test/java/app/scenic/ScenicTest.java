/*
 * Robolectric tests for the scenic-spot screens: the domestic and foreign tab pager, a province's
 * spot list, a country's city tabs, keyword search, the spot web page with its url routing and
 * JavaScript bridge, and list paging and refusal handling. Each test builds a real activity or
 * hosts a fragment, waits with TestSupport.waitFor until the asynchronously loaded items arrive,
 * then clicks views and reads the next started Intent from the Robolectric shadow. The helpers
 * share this flow: open builds an activity from key/value extras, tap lays a list out so its rows
 * exist, and assertStarted pops and checks the next started Intent.
 */
package app.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.activity.CityGNJQCategoryListActivity;
import com.ls2021.jiejing3d.activity.CityGWJQCategoryListActivity;
import com.ls2021.jiejing3d.activity.JQSearchActivity;
import com.ls2021.jiejing3d.activity.JQWebActivity;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.VipPayActivity;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiClient;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.ScenicSpot2;
import app.util.PrefsStore;
import pager.MessagePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ScenicTest {

    @Before
    public void setUp() {
        // Every screen below loads its lists after this start, so it has to run before any
        // activity or fragment is built.
        TestSupport.startBackend();
    }

    /** Runs what is due, the 100 ms load-more posts included. */
    private static void settle() {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due,
        // so delayed posts run without real waiting; a plain idle() would run only tasks already
        // due. The 500 ms leaves room beyond the 100 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A RecyclerView under Robolectric has no rows until it is measured and laid out; the
     * 100000-pixel height binds rows far down the list, so findViewHolderForAdapterPosition
     * returns a holder rather than null. An id of 0 clicks the whole row, any other id clicks that
     * child view of the row.
     */
    private static void tap(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /**
     * Extras come as alternating key/value pairs: open(X, "type", "110000", "typeName", "北京") puts
     * type=110000 and typeName=北京; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. setup() drives the activity through create, start, resume
     * and visible.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertStarted(android.app.Activity from, Class<?> type, String key, String value) {
        // getNextStartedActivity removes the Intent it returns, so repeated calls walk the started
        // intents in order; with none left it returns null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, next.getStringExtra(key));
        }
    }

    @Test
    public void scenicTabListsProvincesAndRegionsMostSpotsFirst() {
        // A plain AppCompatActivity hosts the fragment, and commitNow makes its view exist as soon
        // as the call returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JqTabFragment tab = new JqTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        assertEquals("国内景区", tabs.getTabAt(0).getText().toString());
        assertEquals("国外景区", tabs.getTabAt(1).getText().toString());

        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        ShortNameListFragment provinces = (ShortNameListFragment) ((MessagePagerAdapter) pager.getAdapter()).getItem(0);
        TestSupport.waitFor(() -> provinces.items.size() == 3);
        // onRefresh sets refreshing synchronously; the wait that follows proves the flag clears
        // and the reload ends with the same three items instead of appending three more.
        provinces.onRefresh();
        assertTrue(provinces.refreshing);
        TestSupport.waitFor(() -> !provinces.refreshing && provinces.items.size() == 3);
        tap(provinces.recyclerView, 0, R.id.iv_image);
        // The first province passes its code, here 110000, in the type extra.
        assertStarted(host, CityGNJQCategoryListActivity.class, "type", "110000");

        RankingFragment regions = (RankingFragment) ((MessagePagerAdapter) pager.getAdapter()).getItem(1);
        // The regions list is waited on only after its page is selected.
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> regions.items.size() == 2);
        ScenicSpot2 first = regions.items.get(0);
        // 日本 with 3 spots is expected first, the region with most spots leading.
        assertEquals("日本", first.getShortname());
        assertEquals("3", first.getScenicCount());
        tap(regions.recyclerView, 0, R.id.iv_image);
        // A region is passed on by name in typeName, not by code as a province is.
        assertStarted(host, CityGWJQCategoryListActivity.class, "typeName", "日本");

        tab.getView().findViewById(R.id.iv_search).performClick();
        assertStarted(host, JQSearchActivity.class, null, null);
    }

    @Test
    public void provinceListShowsItsSpotsAndOpensOne() {
        // The typeName extra carries surrounding spaces, " 北京 ", and the title is expected trimmed
        // to 北京.
        CityGNJQCategoryListActivity screen = open(CityGNJQCategoryListActivity.class, "type", "110000", "typeName", " 北京 ");
        assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_titlename)).getText().toString());
        TestSupport.waitFor(() -> screen.items.size() == 3);
        // Position 1 is the second spot, whose page url is the 1002 page.
        tap(screen.recyclerView, 1, R.id.iv_image);
        assertStarted(screen, JQWebActivity.class, "url", "http://static.example/scenic/1002.html");
        screen.findViewById(R.id.iv_search).performClick();
        assertStarted(screen, JQSearchActivity.class, null, null);
    }

    @Test
    public void countryShowsItsCitiesAsTabsWithTheirSpots() {
        CityGWJQCategoryListActivity screen = open(CityGWJQCategoryListActivity.class, "type", "1", "typeName", "日本");
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("京都", tabs.getTabAt(1).getText().toString());
        // fragments holds one NearbyFragment per city tab in tab order, so index 0 belongs to the
        // first tab.
        NearbyFragment tokyo = (NearbyFragment) screen.fragments.get(0);
        TestSupport.waitFor(() -> tokyo.items.size() == 2);
        tap(tokyo.recyclerView, 0, R.id.iv_image);
        assertStarted(screen, JQWebActivity.class, "name", "东京塔");
    }

    @Test
    public void countrySaysWhenItsCitiesCannotBeLoaded() {
        CityGWJQCategoryListActivity screen = open(CityGWJQCategoryListActivity.class, "type", "1", "typeName", "日本");
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        // Swapping the public UserApi field after the first load makes the next getGuoWaiCity
        // throw an HTTP 503; calling loadCategories again sends that failure down the screen's
        // error path, which must show the failure toast.
        screen.UserApi = new ApiClient(screen) {
            @Override
            public String getGuoWaiCity(String id) throws HttpException {
                throw new HttpException(503, "down");
            }
        };
        screen.loadCategories();
        TestSupport.waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theKeyboardsSearchKeySearchesToo() {
        JQSearchActivity screen = open(JQSearchActivity.class);
        // Before any search the loading view is expected visible, serving as the empty state.
        TestSupport.waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.VISIBLE);
        EditText input = screen.findViewById(R.id.et_search);
        input.setText("故宫");
        // Fires the editor action the keyboard's search key sends, without clicking btn_search,
        // and expects the same single result.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> screen.items.size() == 1);
    }

    @Test
    public void searchShowsTheEmptyViewThenTheSpotsOfAKeyword() {
        JQSearchActivity screen = open(JQSearchActivity.class);
        View empty = screen.findViewById(R.id.loading);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.et_search)).setText("故宫");
        screen.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> screen.items.size() == 1);
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        // An id of 0 taps the whole row, since a search result opens on a tap anywhere on it.
        tap(screen.recyclerView, 0, 0);
        assertStarted(screen, JQWebActivity.class, "name", "故宫博物院");
    }

    @Test
    public void spotPageGatesTheOrderPageAndAnswersItsBridge() {
        String url = "http://static.example/scenic/1001.html";
        JQWebActivity screen = open(JQWebActivity.class, "name", "故宫博物院", "url", url);
        assertEquals("故宫博物院", ((TextView) screen.findViewById(R.id.mTvTitle)).getText().toString());
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // One second of looper time lets delayed startup work run; a dialog is expected showing by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String next = "http://static.example/scenic/1002.html";
        // Calling the WebViewClient directly tests its routing: an ordinary page url is loaded in
        // the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(next);
        // With two history entries the back button is expected to go back inside the WebView to
        // the first url instead of finishing the activity.
        screen.findViewById(R.id.back_iv).performClick();
        assertEquals(url, web.getOriginalUrl());
        assertFalse(screen.isFinishing());

        // logActivityOrder is static; turning it on enables the order-page gate, and the finally
        // resets it so later tests in the same JVM do not inherit it.
        ZZApplication.logActivityOrder = true;
        try {
            String order = "http://static.example/guide/view/orderfill.html";
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order);
            // With no tokenid stored the order page leads to login; after storing a token and
            // phone the same url leads to VIP pay.
            assertStarted(screen, LoginMainActivity.class, null, null);
            PrefsStore prefs = new PrefsStore(screen);
            prefs.putString("tokenid", "t");
            prefs.putString("userPhone", "13900139000");
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order);
            assertStarted(screen, VipPayActivity.class, null, null);
        } finally {
            ZZApplication.logActivityOrder = false;
        }
        // A tel: url is handed off as an ACTION_VIEW intent rather than loaded in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // The bridge is registered under the name Android; each of its three methods is expected
        // to start one system intent, checked in call order.
        JQWebActivity.JavascriptBridge bridge = (JQWebActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.Android_Fast_Start();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        bridge.Android_Fast_White();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(screen).getNextStartedActivity().getAction());
        bridge.Android_Share_App();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        JQWebActivity screen = open(JQWebActivity.class, "name", "故宫博物院", "url", "http://static.example/scenic/1001.html");
        WebView web = screen.findViewById(R.id.webview);
        // A one-element array lets the lambda record the callback's answer; null means no answer
        // yet, so the prompt must wait for the user's choice in the dialog.
        Boolean[] allowed = new Boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://static.example/",
                (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle() runs the work posted by the button click before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    /** Paging, as every list screen does it: the end of the list asks for the next page behind a loading row, and an empty page ends it. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void reachingTheEndLoadsTheNextPageUntilAnEmptyOne() {
        // The small w320dp-h240dp screen keeps only part of the list visible, so a scroll can
        // reach its end.
        CityGNJQCategoryListActivity screen = open(CityGNJQCategoryListActivity.class, "type", "110000", "typeName", "北京");
        TestSupport.waitFor(() -> screen.items.size() == 3);
        settle();
        // Scrolling 2000 pixels reaches the end, and a LoadingModel row is expected right away at
        // index 3, after the three spots.
        screen.recyclerView.scrollBy(0, 2000);
        assertTrue(screen.items.get(3) instanceof LoadingModel);
        // settle runs the delayed load-more; the next page is expected empty, so the list ends
        // with a LoadingEndModel and holds 4 entries: 3 spots plus the end row.
        settle();
        TestSupport.waitFor(() -> screen.items.get(screen.items.size() - 1) instanceof LoadingEndModel);
        assertEquals(4, screen.items.size());
    }

    /** Lays the list out, answers a reload with a refusal, lays it out again and counts the rows shown. */
    private static int shownAfterRefusal(BaseFragment list, int request, RecyclerView rows) {
        // The rows are laid out before the refusal too, so a final count of zero shows rows were
        // taken away rather than never drawn. The body's code is 500 and request is passed through
        // as the request code.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        list.onSuccess(request, "{\"code\":\"500\",\"msg\":\"busy\"}");
        settle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        return rows.getChildCount();
    }

    @Test
    public void aRefusedReloadTakesTheListsRowsOffTheScreen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JqTabFragment tab = new JqTabFragment();
        // Each list is filled first, then handed a refusal under its own request code, and each
        // must end with no visible child rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        ShortNameListFragment provinces = (ShortNameListFragment) ((MessagePagerAdapter) pager.getAdapter()).getItem(0);
        RankingFragment regions = (RankingFragment) ((MessagePagerAdapter) pager.getAdapter()).getItem(1);
        TestSupport.waitFor(() -> provinces.items.size() == 3);
        // The second page is selected so the regions list loads; the country activity's first city
        // tab must also fill before the refusals.
        pager.setCurrentItem(1);
        CityGWJQCategoryListActivity country = open(CityGWJQCategoryListActivity.class, "type", "1", "typeName", "日本");
        TestSupport.waitFor(() -> regions.items.size() == 2 && !country.fragments.isEmpty()
                && ((NearbyFragment) country.fragments.get(0)).items.size() == 2);
        NearbyFragment tokyo = (NearbyFragment) country.fragments.get(0);

        assertEquals(0, shownAfterRefusal(provinces, 40, provinces.recyclerView));
        assertEquals(0, shownAfterRefusal(regions, 49, regions.recyclerView));
        assertEquals(0, shownAfterRefusal(tokyo, 51, tokyo.recyclerView));
    }
}

/*
 * Robolectric tests for the map screens: the home map fragment, the place map in
 * SearchDetailActivity, and SearchActivity with its suggestions and hometown cards. Tests move the
 * Baidu MapView by setting its map status or clicking buttons, then read back target and zoom, and
 * read started Intents from the application's shadow. Login and VIP state go into PrefsStore
 * through user(), and the static ZZApplication.logActivityOrder flag turns the gated behaviours
 * on; tearDown resets that flag and the stub location properties, so each test starts from the
 * same state.
 */
package app.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.PanoramaWebActivity;
import com.ls2021.jiejing3d.activity.SearchActivity;
import com.ls2021.jiejing3d.activity.SearchDetailActivity;
import com.ls2021.jiejing3d.activity.VipPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.adapter.RegionInfo;
import app.util.AppUtils;
import app.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {
    /**
     * Toast expected whenever a street-view lookup finds no panorama at the map's centre.
     */
    private static final String NO_STREET_VIEW = "该位置暂无街景，敬请期待!";

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Both the static flag and the system properties outlive a test; clearing them keeps one
        // test's settings from reaching the next.
        ZZApplication.logActivityOrder = false;
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /** Logs in as the backend's first user. */
    private static void user(String vipState) {
        // vipState is stored as a string, "1" for a VIP and "0" otherwise; tokenid and userPhone
        // make the user logged in, and a later empty tokenid logs out again.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.putString("tokenid", "token");
        prefs.putString("userPhone", "13900139000");
        prefs.putString("vipState", vipState);
    }

    private static View home() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance("");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Runs the work posted during startup before the view is returned, so the map has been
        // placed when a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getView();
    }

    private static View detail(double lat, double lon) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                .putExtra("lat", lat).putExtra("lon", lon);
        SearchDetailActivity page = Robolectric.buildActivity(SearchDetailActivity.class, open).setup().get();
        // lat and lon travel as double extras; 500 ms of looper time lets delayed startup work
        // run, and the decor view returned gives findViewById access to the whole page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page.getWindow().getDecorView();
    }

    private static BaiduMap map(View screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
    }

    private static void move(View screen, double lat, double lng, float zoom) {
        // Target and zoom are set in one MapStatus; the zoom and area rules tested below react to
        // such moves and may change the zoom at once.
        map(screen).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
    }

    private static Intent started() {
        // The application's shadow sees intents started from any activity or fragment in the test,
        // in start order; each call removes the one it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> screen) {
        Intent intent = started();
        assertNotNull("nothing opened, wanted " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Taps the street-view button and returns the screen it opens once the lookup is back. */
    private static Intent streetView(View screen) {
        // The lookup answers asynchronously, so this polls until an intent appears; the lambda
        // stores the one it pops, since calling started() again would return the next one.
        screen.findViewById(R.id.show_details_iv_layout).performClick();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out with a tall height makes the row at that position exist before
        // its holder is fetched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** A hometown card opens on a tap on its image. */
    private static void tapCard(SearchActivity search, int position) {
        row(search.poiRecyclerView, position).findViewById(R.id.iv_image).performClick();
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }

    /** The upsell dialog is showing; its submit opens the given screen. */
    private static void assertUpsellOpens(Class<?> screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit).performClick();
        assertOpened(screen);
    }

    @Test
    public void homeMapCentresOnTheDeviceShowsTheIconStripAndOpensSearch() {
        // Set before home() so the first fix lands here; 14.5 is the expected starting zoom.
        System.setProperty("stub.location.lat", "31.24");
        System.setProperty("stub.location.lng", "121.499");
        View home = home();
        MapStatus status = map(home).getMapStatus();
        assertEquals(31.24, status.target.latitude, 1e-9);
        assertEquals(121.499, status.target.longitude, 1e-9);
        assertEquals(14.5f, status.zoom, 0f);
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.iconsList)).getAdapter().getItemCount());

        home.findViewById(R.id.search_ll).performClick();
        assertOpened(SearchActivity.class);
    }

    @Test
    public void streetViewHereOpensThePanoramaPageOrSaysThereIsNone() {
        View home = home(); // at the device's position, beside the 天安门 panorama
        Intent page = streetView(home);
        assertEquals(PanoramaWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // Only the page prefix and the pid suffix are checked, not the whole url.
        assertTrue(url, url.startsWith("https://map.baidu.com/mobile/webapp/index/streetview/")
                && url.endsWith("&pid=09002200011601080900000001A"));
        PanoramaWebActivity web = Robolectric.buildActivity(PanoramaWebActivity.class, page).setup().get();
        // The panorama page's content view is expected to hold the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Moving to 30, 100 leaves every known panorama, so the lookup gives the toast and starts
        // nothing.
        move(home, 30.0, 100.0, 14.5f);
        home.findViewById(R.id.show_details_iv).performClick();
        TestSupport.waitFor(() -> NO_STREET_VIEW.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
    }

    @Test
    public void mapButtonsZoomAndReturnHomeAndEachMoveShowsAFeedIcon() {
        View home = home();
        ImageView icon = home.findViewById(R.id.show_details_iv);
        TestSupport.waitFor(() -> icon.getDrawable() != null); // set when the first fix moved the map
        assertTrue(home.getResources().obtainTypedArray(R.array.feed_icons).length() >= 35);

        // Each zoom button step is 1: 14.5 up to 15.5, then down twice to 13.5.
        home.findViewById(R.id.zoom_up_iv).performClick();
        assertEquals(15.5f, map(home).getMapStatus().zoom, 0f);
        home.findViewById(R.id.zoom_down_iv).performClick();
        home.findViewById(R.id.zoom_down_iv).performClick();
        assertEquals(13.5f, map(home).getMapStatus().zoom, 0f);

        move(home, 31.24, 121.499, 13.5f);
        // my_location returns to the device position, expected 39.915, 116.404, not to the last
        // moved-to point.
        home.findViewById(R.id.my_location_iv).performClick();
        assertEquals(39.915, map(home).getMapStatus().target.latitude, 1e-9);
        assertEquals(116.404, map(home).getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void searchListsPlacesInBothRangesAndHotHometownsAndOpensThem() {
        user("1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, search.poiRecyclerView.getVisibility()); // switch off: no hot list
        type(search, "天安门");
        // Suggestions arrive asynchronously after typing; exactly one match is expected for 天安门.
        TestSupport.waitFor(() -> search.suggestionAdapter.getItemCount() == 1);
        tap(search.suggestionRecyclerView, 0);
        Intent place = started();
        assertEquals(SearchDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(39.9091, place.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.4041, place.getDoubleExtra("lon", 0), 1e-9);

        // A name with no match shows the no-data layout.
        type(search, "没有这个地方");
        View noData = search.findViewById(R.id.layout_no_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // The left selector switches the range to 国外, so 东京 is found abroad.
        search.findViewById(R.id.ll_search_left).performClick();
        assertEquals("国外", ((TextView) search.findViewById(R.id.selects_text)).getText().toString());
        type(search, "东京");
        TestSupport.waitFor(() -> search.suggestionRecyclerView.isShown());
        tap(search.suggestionRecyclerView, 0);
        assertEquals(139.7454, started().getDoubleExtra("lon", 0), 1e-9);

        ZZApplication.logActivityOrder = true;
        // Built with the flag on, a new SearchActivity shows the hot list: a title at position 0
        // plus 18 cards.
        SearchActivity hot = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(19, hot.poiAdapter.getItemCount()); // the title and 18 cards
        tapCard(hot, 1);
        // The card's getArea string, parsed as a double, must equal the lat extra passed on.
        assertEquals(Double.parseDouble(((RegionInfo) hot.poiItems.get(1)).getArea()), started().getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void placeMapCentresOnThePlaceAndOpensItsStreetView() {
        View detail = detail(39.9166, 116.4037);
        assertEquals("查看街景", ((TextView) detail.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(39.9166, map(detail).getMapStatus().target.latitude, 1e-9);
        assertEquals(14.5f, map(detail).getMapStatus().zoom, 0f);
        // The place map's lookup reaches a different panorama from the home one, told apart by the
        // pid suffix.
        assertTrue(streetView(detail).getStringExtra("url").endsWith("&pid=09002200011601080900000002A"));

        move(detail, 35.6586, 139.7454, 14.5f); // no panorama in Tokyo
        // Tapping the text label runs the lookup too; Tokyo has none, so the toast appears.
        detail.findViewById(R.id.show_details_tv).performClick();
        TestSupport.waitFor(() -> NO_STREET_VIEW.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void placeMapsMyLocationButtonGoesToTheDevice() {
        View detail = detail(35.6586, 139.7454);
        // The page starts at the place in Tokyo; my location still goes to the device position.
        detail.findViewById(R.id.my_location_iv).performClick();
        assertEquals(39.915, map(detail).getMapStatus().target.latitude, 1e-9);
        assertEquals(116.404, map(detail).getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void zoomCapStopsNonVipsAt16Point5OnBothMaps() {
        // Worked case on each map: from 16, one zoom-up gives 17; a second is refused, the zoom
        // drops to 14.5 and the upsell opens VipPayActivity. A gesture move to 17 stays at 17 with
        // the flag off but is pulled back to 14.5 with it on. A VIP with the flag on goes from 17
        // up to 18.
        user("0");
        for (View screen : new View[]{home(), detail(39.9151, 116.404)}) {
            // The buttons: with the switch on or off.
            move(screen, 39.9151, 116.404, 16f);
            screen.findViewById(R.id.zoom_up_iv).performClick();
            assertEquals(17f, map(screen).getMapStatus().zoom, 0f);
            screen.findViewById(R.id.zoom_up_iv).performClick();
            assertEquals(14.5f, map(screen).getMapStatus().zoom, 0f);
            assertUpsellOpens(VipPayActivity.class);

            // Gestures: only with the switch on.
            move(screen, 39.9151, 116.404, 17f);
            assertEquals(17f, map(screen).getMapStatus().zoom, 0f);
            // The same move is repeated with the flag on, so only the flag differs between the two
            // checks.
            ZZApplication.logActivityOrder = true;
            move(screen, 39.9151, 116.404, 17f);
            assertEquals(14.5f, map(screen).getMapStatus().zoom, 0f);
            ZZApplication.logActivityOrder = false;
        }
        user("1");
        View vip = home();
        ZZApplication.logActivityOrder = true;
        move(vip, 39.9151, 116.404, 17f);
        vip.findViewById(R.id.zoom_up_iv).performClick();
        assertEquals(18f, map(vip).getMapStatus().zoom, 0f);
    }

    @Test
    public void areaRuleKeepsNonVipsInChinaOnlyWithTheSwitchOn() {
        // No user is stored, so with the flag on a move to Paris at zoom 10 is pushed out to zoom
        // 5 and the upsell leads to login; a move at zoom 6 is then kept. Tokyo with the flag off
        // keeps zoom 10, and a VIP with the flag on keeps zoom 10 in Paris.
        for (View screen : new View[]{home(), detail(39.9151, 116.404)}) {
            move(screen, 35.6586, 139.7454, 10f); // Tokyo, switch off
            assertEquals(10f, map(screen).getMapStatus().zoom, 0f);
            ZZApplication.logActivityOrder = true;
            move(screen, 48.8584, 2.2945, 10f); // Paris, switch on
            assertEquals(5f, map(screen).getMapStatus().zoom, 0f);
            assertUpsellOpens(LoginMainActivity.class);
            move(screen, 48.8584, 2.2945, 6f); // zoomed out far enough
            assertEquals(6f, map(screen).getMapStatus().zoom, 0f);
            ZZApplication.logActivityOrder = false;
        }
        user("1");
        ZZApplication.logActivityOrder = true;
        View vip = home();
        move(vip, 48.8584, 2.2945, 10f);
        assertEquals(10f, map(vip).getMapStatus().zoom, 0f);
    }

    @Test
    public void withTheSwitchOnStreetViewHistoryAndPlacesAskForLoginThenVip() {
        ZZApplication.logActivityOrder = true; // switched off, the job tests above look up logged out
        View home = home();
        View detail = detail(39.9151, 116.404);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The first pass has no user, so every entry leads to login; the second stores a non-VIP,
        // so every entry leads to VIP pay. Each tap must start exactly one screen, since
        // assertOpened pops one intent each.
        for (Class<?> gate : new Class<?>[]{LoginMainActivity.class, VipPayActivity.class}) {
            if (gate == VipPayActivity.class) user("0");
            home.findViewById(R.id.show_details_iv_layout).performClick();
            assertOpened(gate);
            detail.findViewById(R.id.show_details_iv_layout).performClick();
            assertOpened(gate);
            home.findViewById(R.id.history_icon).performClick();
            assertOpened(gate);
            // Position 1 is the first card; position 0 is the list's title.
            tapCard(search, 1);
            assertOpened(gate);
        }
        user("1");
        // As a VIP, history starts nothing through the gate, and both street-view buttons reach
        // the panorama page.
        home.findViewById(R.id.history_icon).performClick();
        assertNull(started());
        assertEquals(PanoramaWebActivity.class.getName(), streetView(home).getComponent().getClassName());
        assertEquals(PanoramaWebActivity.class.getName(), streetView(detail).getComponent().getClassName());

        // An empty tokenid logs out while vipState stays "1", so a searched place asks for login
        // only.
        new PrefsStore(RuntimeEnvironment.getApplication()).putString("tokenid", "");
        type(search, "外滩"); // a place found by search asks only for login
        TestSupport.waitFor(() -> search.suggestionAdapter.getItemCount() == 1);
        tap(search.suggestionRecyclerView, 0);
        assertOpened(LoginMainActivity.class);

        Set<Integer> drawn = new HashSet<>(); // every hot hometown can be drawn, the last one too
        // Fifty draws of pickDistinctRandoms(22) together must cover 22 distinct values, so a
        // value the draws never reach would leave the set short.
        for (int i = 0; i < 50; i++) drawn.addAll(AppUtils.pickDistinctRandoms(22));
        assertEquals(22, drawn.size());
    }
}

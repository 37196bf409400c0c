/*
 * Covers the launch and the main screen. setUp starts the backend, clears isFirstAuth and turns
 * logActivityOrder off, so every test begins from the same flags. The splash tests check the
 * privacy dialog: its policy link, that agreeing stores consent and goes on to MainActivity, and
 * that disagreeing closes. The main-screen tests check the first permission request, tab switching
 * that shows and hides fragments, exiting on a second back press, the VIP prompts counted in
 * changeCount, and a resume that refreshes the user and offers an update ending in an install
 * intent.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.ZZApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import api.ApiClient;
import app.guide.GuideDialog;
import app.guide.VipPromptDialog;
import app.scenic.HomeFragment;
import app.scenic.JqTabFragment;
import app.scenic.MineFragment;
import app.scenic.PanoramaTabFragment;
import app.util.PrefsStore;

/** The start: the launcher with its privacy dialog, and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(context);
        // Kept false here, and only the permission test sets it true before opening MainActivity
        // to see the request.
        prefs.putBoolean("isFirstAuth", false);
        // Agreeing to the privacy dialog turns this on, and the first test checks that. Tests that
        // need it on set it themselves.
        ZZApplication.logActivityOrder = false;
    }

    private Intent nextStarted(android.app.Activity activity) {
        // A one-element array lets the polling lambda store the intent it found, so the caller
        // gets the intent rather than just a true result.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstLaunchAsksConsentThenGoesToMainWithTheSwitch() {
        // The manifest's launcher entry must resolve to the splash screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // The first link in the dialog text opens ProgressWebActivity with the privacy policy url.
        privacy.findViewById(R.id.privacy_protocol_content1).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(ProgressWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ZZApplication.privacyPolicyUrl, web.getStringExtra("url"));

        privacy.findViewById(R.id.yes).performClick();
        // Agreeing stores consent under IS_AGREE_PRIVACY_PROTOCOL. That stored flag is what lets
        // the later launch below skip the dialog.
        assertTrue(prefs.getBoolean("IS_AGREE_PRIVACY_PROTOCOL", false));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(ZZApplication.logActivityOrder);
        assertTrue(splash.isFinishing());

        // a later launch skips the dialog
        ShadowDialog.reset();
        // ShadowDialog was reset just before, so a null latest dialog proves this launch showed
        // none.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing finishes the splash and leaves consent unset, so the next launch asks again.
        assertFalse(prefs.getBoolean("IS_AGREE_PRIVACY_PROTOCOL", false));
    }

    @Test
    public void firstLaunchAsksLocationApartFromBackgroundLocation() {
        prefs.putBoolean("isFirstAuth", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permissions of the most recent request the activity made, as a list so membership
        // can be checked.
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // from Android 11 a request that joins background location to the others is refused whole
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
    }

    @Test
    public void tabsShowTheirFragmentAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_name inside tab_2 serves both the label check and the selected-colour check after the
        // tap.
        TextView vrName = main.findViewById(R.id.tab_2).findViewById(R.id.tv_name);
        assertEquals(context.getString(R.string.tab2), vrName.getText().toString());
        assertTrue(fragment(main, HomeFragment.class).isVisible());

        main.findViewById(R.id.tab_2).performClick();
        TestSupport.waitFor(() -> fragment(main, PanoramaTabFragment.class) != null);
        assertTrue(fragment(main, PanoramaTabFragment.class).isVisible());
        assertTrue(fragment(main, HomeFragment.class).isHidden());
        // The selected tab's label takes color_2556FF.
        assertEquals(context.getResources().getColor(R.color.color_2556FF), vrName.getCurrentTextColor());
        // Tab 3 holds JqTabFragment: after moving on to tab 4 it is hidden rather than removed,
        // while MineFragment shows.
        main.findViewById(R.id.tab_3).performClick();
        main.findViewById(R.id.tab_4).performClick();
        TestSupport.waitFor(() -> fragment(main, MineFragment.class) != null);
        assertTrue(fragment(main, JqTabFragment.class).isHidden());
        assertTrue(fragment(main, MineFragment.class).isVisible());

        // The first back press only shows the quit_again toast. A second press straight after
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(context.getString(R.string.quit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first fragment of the given type that the manager holds, or null. The waits
     * above rely on null until the tab has added its fragment.
     */
    private static <T extends androidx.fragment.app.Fragment> T fragment(MainActivity main, Class<T> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void tabTapsPromptANonVipUserAtTheSetCounts() {
        ZZApplication.logActivityOrder = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        // For a non-VIP user, the first tap on tab 3 shows a VipPromptDialog and records 1 in
        // changeCount.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof VipPromptDialog && first.isShowing());
        assertEquals(1, prefs.getInt("changeCount", 0));
        first.dismiss();
        // Taps 2 to 5 raise the count to five, and at that count a GuideDialog shows instead.
        for (int i = 2; i <= 5; i++) {
            main.findViewById(R.id.tab_3).performClick();
        }
        Dialog fifth = ShadowDialog.getLatestDialog();
        assertTrue(fifth instanceof GuideDialog && fifth.isShowing());
        // its submit sends a logged-out user to log in
        fifth.findViewById(R.id.submit).performClick();
        assertEquals(LoginMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A vipState of "1" marks the user as VIP, after which a tab tap shows no dialog at all.
        prefs.putString("vipState", "1");
        ShadowDialog.reset();
        main.findViewById(R.id.tab_1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeRefreshesTheUserAndOffersTheUpdate() throws Exception {
        // A real password login provides a valid token, so the refresh on resume succeeds against
        // the backend.
        JSONObject data = new JSONObject(new ApiClient(context).loginWithPassword("13900139000", "123456")).getJSONObject("data");
        prefs.putString("tokenid", data.getString("token"));
        prefs.putString("userPhone", "13900139000");
        ZZApplication.logActivityOrder = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // userCode filling in shows that the refresh on resume has written the user data to prefs.
        TestSupport.waitFor(() -> !prefs.getString("userCode", "").isEmpty());
        assertEquals("0", prefs.getString("vipState", ""));

        // The update dialog appears asynchronously after the version check, so the test waits for
        // it before tapping confirm.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent carries the package-archive MIME type and a content URI under the
        // app's provider authority.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ls2021.jiejing3d.provider", install.getData().getAuthority());
        // downloading is back to false once the download has finished and the install was started.
        assertFalse(MainActivity.downloading);
    }
}

/*
 * Robolectric tests that drive the Mine tab, the settings and about pages, the care request screen
 * and both care lists against the backend TestSupport starts. logIn writes a session into the same
 * preferences the screens read, and assertStarted checks the next activity a screen started. row
 * and shown lay a list out at a fixed size, and confirm presses a dialog button and runs the main
 * looper. Requests answer on other threads, so tests poll with TestSupport.waitFor instead of
 * asserting at once.
 */
package app.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.activity.AboutActivity;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.MessageActivity;
import com.ls2021.jiejing3d.activity.PeopleAddActivity;
import com.ls2021.jiejing3d.activity.ProgressWebActivity;
import com.ls2021.jiejing3d.activity.SettingActivity;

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

import api.ApiClient;
import app.guide.LoadingDialog;
import app.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Shared with the screens, so writing here logs in or out without any UI.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(context);

    @Before
    public void setUp() {
        // The backend is started before each test, so every request below has something to answer
        // it.
        TestSupport.startBackend();
        // Off by default; only the first test turns it on.
        ZZApplication.logActivityOrder = false;
    }

    /** Signs in through the one-key login stand-in and stores the session as the login screens do. */
    private void logIn(String phone) throws Exception {
        // The phone is folded into the quick-login token argument, and the reply's data object
        // carries the session token.
        JSONObject data = new JSONObject(new ApiClient(context).quickLogin("", "umtoken-" + phone, "", ""))
                .getJSONObject("data");
        // "tokenid" and "userPhone" are the keys the tests later read back, for example to see a
        // logout clear the token.
        prefs.putString("tokenid", data.getString("token"));
        prefs.putString("userPhone", phone);
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive starts.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position, int id) {
        // The list is laid out first; otherwise findViewHolderForAdapterPosition has no holder for
        // the row.
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Lays the list out and counts the rows it shows. */
    private static int shown(RecyclerView list) {
        // An exact 1080 x 5000 size leaves room for every row, so the child count equals the
        // number of rows shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildCount();
    }

    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs whatever the button click posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests a screen sent twice (on view creation and on resume) all answer. */
    private static void settle() {
        // A wall-clock wait of one second, with no condition to end it early.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void mineTabShowsTheUserAndTheBannerAndOpensItsScreens() throws Exception {
        // The only test that turns this on.
        ZZApplication.logActivityOrder = true;
        logIn("13800138000");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View page = mine.getView();
        TextView name = page.findViewById(R.id.textView_my_name);
        // Waits for both replies: the banner becoming visible and the profile request storing a
        // user name.
        TestSupport.waitFor(() -> page.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE
                && !prefs.getString("userName", "").isEmpty());
        settle();

        assertEquals(prefs.getString("userName", ""), name.getText().toString());
        assertEquals("13800138000", ((TextView) page.findViewById(R.id.textView_phone)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cs_vip).getVisibility());
        assertEquals("v1.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());

        // The banner opens the web page screen with the banner's page address as the "url" extra.
        page.findViewById(R.id.iv_ad).performClick();
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(ProgressWebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://static.example/page/banner1.html", banner.getStringExtra("url"));
        page.findViewById(R.id.ll_reminder).performClick();
        assertStarted(host, MessageActivity.class);
        page.findViewById(R.id.ll_setting).performClick();
        assertStarted(host, SettingActivity.class);

        // The logout is confirmed with the negative button. Afterwards the name falls back to
        // un_login, the token is cleared, the logout row hides, and the reminder entry leads to
        // login.
        page.findViewById(R.id.rl_logout).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(context.getString(R.string.un_login), name.getText().toString());
        assertEquals("", prefs.getString("tokenid", ""));
        assertEquals(View.GONE, page.findViewById(R.id.rl_logout).getVisibility());
        page.findViewById(R.id.ll_reminder).performClick();
        assertStarted(host, LoginMainActivity.class);
    }

    @Test
    public void aRefusedTokenLogsOut() {
        // A token the backend refuses: the fragment must clear the token and vipState itself,
        // reset the name and toast the expiry message.
        prefs.putString("tokenid", "expired");
        prefs.putString("userPhone", "13800138000");
        prefs.putString("vipState", "1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        // The stored token becoming empty shows that the refusal was handled.
        TestSupport.waitFor(() -> prefs.getString("tokenid", "").isEmpty());
        assertEquals("", prefs.getString("vipState", ""));
        assertEquals(context.getString(R.string.un_login),
                ((TextView) mine.getView().findViewById(R.id.textView_my_name)).getText().toString());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAndAboutPages() {
        // No session is stored in this test, so changing the password leads to the login screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_agreement).performClick();
        assertStarted(settings, ProgressWebActivity.class);
        settings.findViewById(R.id.tv_change_password).performClick();
        assertStarted(settings, LoginMainActivity.class);

        // Confirming the delete-account dialog copies a number to the clipboard and shows a
        // message reporting the copy.
        settings.findViewById(R.id.tv_delete_account).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("复制成功"));

        settings.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // About is built from the intent settings produced, and its back button finishes it.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void careRequestsAreSentAcceptedAndRevoked() throws Exception {
        logIn("13800138000");
        // With no requests sent, the sent list holds only the add row, which opens the request screen.
        MessageActivity before = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MessageListFragment empty = (MessageListFragment) before.getSupportFragmentManager().getFragments().get(0);
        // One item is only the add row, since no request has been sent yet.
        TestSupport.waitFor(() -> empty.items.size() == 1);
        row(empty.recyclerView, 0, R.id.btn_add).performClick();
        Intent add = shadowOf(before).getNextStartedActivity();
        assertEquals(PeopleAddActivity.class.getName(), add.getComponent().getClassName());
        PeopleAddActivity people = Robolectric.buildActivity(PeopleAddActivity.class, add).setup().get();
        ((EditText) people.findViewById(R.id.et_phone)).setText("13700137000");
        people.findViewById(R.id.btn_add).performClick();
        // Finishing happens only on a "200" reply, so this also proves the request succeeded.
        TestSupport.waitFor(people::isFinishing);
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());

        // Opened again, the message list shows it above the add row; its buttons reach the listener.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = messages.findViewById(R.id.view_pager);
        MessageListFragment sent = (MessageListFragment) messages.getSupportFragmentManager().getFragments().get(0);
        // Two items: the new request at position 0 above the add row.
        TestSupport.waitFor(() -> sent.items.size() == 2);
        assertEquals("13700137000", ((TextView) row(sent.recyclerView, 0, R.id.tv_name)).getText().toString());
        row(sent.recyclerView, 0, R.id.tv_accept).performClick();
        // Confirming shows the progress dialog, and the test then waits for it to close when the
        // reply arrives.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.guide.ProgressDialog);
        TestSupport.waitFor(() -> !LoadingDialog.isProgressShowing());

        // The authorisation list holds 13900139000's request to this user: accept it, then revoke it.
        pager.setCurrentItem(1);
        TabFragmentFactory asked = (TabFragmentFactory) messages.getSupportFragmentManager().getFragments().get(1);
        // The backend answers with exactly one incoming request.
        TestSupport.waitFor(() -> asked.items.size() == 1);
        assertEquals("13900139000", ((TextView) row(asked.recyclerView, 0, R.id.tv_name)).getText().toString());
        row(asked.recyclerView, 0, R.id.tv_accept).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // After accepting, the row swaps to the revoke button; after revoking, the accept button
        // returns.
        TestSupport.waitFor(() -> row(asked.recyclerView, 0, R.id.tv_unaccept).getVisibility() == View.VISIBLE);
        row(asked.recyclerView, 0, R.id.tv_unaccept).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> "取消授权成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> row(asked.recyclerView, 0, R.id.tv_accept).getVisibility() == View.VISIBLE);
        // No dialog is left open after the accept and revoke round trips.
        assertFalse(LoadingDialog.isProgressShowing());
    }

    @Test
    public void anExpiredSessionEndsTheWaitAndEmptiesTheCareLists() throws Exception {
        logIn("13800138000");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        MessageListFragment sent = (MessageListFragment) messages.getSupportFragmentManager().getFragments().get(0);
        TabFragmentFactory asked = (TabFragmentFactory) messages.getSupportFragmentManager().getFragments().get(1);
        // Both lists are loaded before the token is spoiled, so the refusal below comes from the
        // accept action.
        TestSupport.waitFor(() -> !sent.items.isEmpty() && asked.items.size() == 1);
        // Every request from now on carries a token the backend refuses.
        prefs.putString("tokenid", "expired");

        row(asked.recyclerView, 0, R.id.tv_accept).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must also close the dialog that the accept opened.
        assertFalse(LoadingDialog.isProgressShowing());

        // Reloaded, both lists are refused: the rows they showed go with them.
        shown(sent.recyclerView);
        sent.loadCareApplies();
        asked.loadCareApplies();
        TestSupport.waitFor(() -> sent.items.isEmpty() && asked.items.isEmpty());
        // A count of 0 after the reload shows the adapter was told the lists emptied, not just
        // that the data was cleared.
        assertEquals(0, shown(sent.recyclerView));
        assertEquals(0, shown(asked.recyclerView));
    }
}

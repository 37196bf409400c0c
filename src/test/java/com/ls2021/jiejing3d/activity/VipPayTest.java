/*
 * Drives the VIP purchase screen and the payment screen it opens, against the backend. Every test
 * starts logged in as the password account. openVipPay waits until the pay methods show. pay taps
 * one and returns the PayWebActivity intent it starts. closeAndQuery opens that screen, closes it
 * with its OK button and returns the toast from the order query that follows. The tests cover plan
 * display and selection, unpaid and paid orders, the payment screen's web and native paths with
 * its close callback, the leave confirmation, and the VIP prompt's link to this screen.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiClient;
import app.adapter.PaymentPlan;
import app.util.AppUtils;
import app.util.PrefsStore;
import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Each test begins logged in as this account. The paid-order test replaces the session
        // with a new quick-login account.
        logIn(new ApiClient(context).loginWithPassword("13900139000", "123456"));
    }

    /** Stores the session from a real login reply, as the login screens do. */
    private void logIn(String reply) throws Exception {
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        JSONObject user = data.getJSONObject("userInfo");
        PrefsStore prefs = new PrefsStore(context);
        prefs.putString("tokenid", data.getString("token"));
        // optString yields "" for a missing field instead of throwing, so a reply without one of
        // these fields still stores a session.
        prefs.putString("userPhone", user.optString("userPhone"));
        prefs.putString("userName", user.optString("userName"));
        prefs.putString("vipState", user.optString("vipState"));
    }

    private VipPayActivity openVipPay() {
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // Advances the main looper 600 ms so delayed posts run before the wait for the pay row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View alipay = activity.findViewById(R.id.ll_alipay);
        TestSupport.waitFor(() -> alipay.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps a pay method and returns the PayWebActivity intent it starts. */
    private Intent pay(VipPayActivity activity, int way) {
        activity.findViewById(way).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayWebActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Closes the payment screen by its button, as the user does after paying, and waits for the toast. */
    private String closeAndQuery(Intent payIntent) {
        // Resetting first makes the wait below return the toast from this query, not one from an
        // earlier payment.
        ShadowToast.reset();
        PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, payIntent).setup().get();
        web.findViewById(R.id.btn_ok).performClick();
        // The OK button finishes the payment screen, and the order query then runs on the VIP
        // screen.
        assertTrue(web.isFinishing());
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsPlansAndPayMethodsAndReMarksTheChosenPlan() {
        VipPayActivity activity = openVipPay();
        RecyclerView list = activity.recyclerView;
        // The RecyclerView creates child rows only after measure and layout. 5000 px is tall
        // enough for the header and both plans, and without it getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        // Child 0 is the user header with name and phone. Children 1 and 2 are the plans at
        // payItems indices 1 and 2.
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("13900139000",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_vip_hint)).getText().toString());
        PaymentPlan first = (PaymentPlan) activity.payItems.get(1);
        PaymentPlan second = (PaymentPlan) activity.payItems.get(2);
        // The first plan is selected when the screen opens.
        assertTrue(first.isSelected());
        assertEquals("仅需1元/天", ((TextView) list.getChildAt(1).findViewById(R.id.tv_value_desc1)).getText().toString());
        assertEquals("仅需0.46元/天", ((TextView) list.getChildAt(2).findViewById(R.id.tv_value_desc1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wechat).getVisibility());

        // Tapping the second plan moves the selection, so exactly one plan stays marked.
        list.getChildAt(2).performClick();
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
    }

    @Test
    public void payingOpensThePaymentScreenAndAnUnpaidOrderStaysUnpaid() throws Exception {
        VipPayActivity activity = openVipPay();
        Intent alipay = pay(activity, R.id.ll_alipay);
        assertEquals("AliPay", alipay.getStringExtra("type"));
        assertFalse(alipay.getStringExtra("url").isEmpty());
        assertEquals("订单未支付！", closeAndQuery(alipay));
        // Closing without paying leaves the backend's vipState at "0".
        assertEquals("0", userInfo().optString("vipState"));

        Intent wechat = pay(activity, R.id.ll_wechat);
        assertEquals("WeiXin", wechat.getStringExtra("type"));
        assertEquals("订单未支付！", closeAndQuery(wechat));
    }

    @Test
    public void aPaidOrderIsReportedAndMakesTheUserVip() throws Exception {
        // A new quick-login account starts non-VIP, so the change to "1" below can only come from
        // this order.
        logIn(new ApiClient(context).quickLogin("", "umtoken-13600136000", "", ""));
        assertEquals("0", userInfo().optString("vipState"));
        VipPayActivity activity = openVipPay();
        Intent payIntent = pay(activity, R.id.ll_wechat);
        // orderNo is private. It is read by reflection so the backend can be told that this exact
        // order was paid before the screen queries it.
        Field orderNo = VipPayActivity.class.getDeclaredField("orderNo");
        orderNo.setAccessible(true);
        BackendStub.markOrderPaid((String) orderNo.get(activity));

        assertEquals("订单支付完成！", closeAndQuery(payIntent));
        assertEquals("1", userInfo().optString("vipState"));
    }

    @Test
    public void paymentScreenRunsEachPathAndClosesThroughItsCallback() {
        AtomicInteger closed = new AtomicInteger();
        // Each close through the screen's own paths calls this callback. The three closes below,
        // by btn_err, back and btn_ok, bring the count to 3.
        PayWebActivity.setCloseCallback(closed::incrementAndGet);

        // Web path: the order page loads in the WebView, WeChat pages with their Referer.
        String page = "http://backend.example:8092/pay/cashier?out_trade_no=1";
        // The "wap" title makes the screen load url in its WebView. With type "WeiXin", the load
        // carries a Referer header.
        PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, payIntent(page, "wap", "WeiXin"))
                .setup().get();
        WebView webView = web.findViewById(R.id.pay_web);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://shop.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        web.findViewById(R.id.btn_err).performClick();
        assertTrue(web.isFinishing());

        // Native paths: the Alipay stand-in and the WeChat SDK (no WeChat app here) open nothing;
        // coming back to the screen offers the result buttons; back closes it.
        PayWebActivity ali = Robolectric.buildActivity(PayWebActivity.class, payIntent("orderinfo", "app", "AliPay"))
                .setup().pause().resume().get();
        // pause then resume acts like returning from the external payment, after which the result
        // buttons and the pay_err hint show.
        assertEquals(View.VISIBLE, ali.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(ali.getString(R.string.pay_err), ((TextView) ali.findViewById(R.id.tv_hint)).getText().toString());
        ali.onBackPressed();
        assertTrue(ali.isFinishing());

        // For the native path, the url extra carries the order as JSON fields instead of a web
        // address.
        String order = "{\"appId\":\"wx1\",\"nonceStr\":\"n\",\"packageValue\":\"Sign=WXPay\",\"partnerId\":\"p\","
                + "\"prepayId\":\"pp\",\"sign\":\"s\",\"timeStamp\":\"1\",\"extData\":\"e\"}";
        PayWebActivity wx = Robolectric.buildActivity(PayWebActivity.class, payIntent(order, "app", "WeiXin"))
                .setup().get();
        // No app is installed to handle this order, so nothing is started and the screen stays
        // open for its OK button.
        assertNull(shadowOf(wx).getNextStartedActivity());
        wx.findViewById(R.id.btn_ok).performClick();
        assertEquals(3, closed.get());
    }

    @Test
    public void leavingAsksFirstAndOnlyCloseLeaves() {
        VipPayActivity activity = openVipPay();
        activity.findViewById(R.id.iv_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // submit in the leave dialog keeps the user on the screen. Only the exit button finishes
        // it.
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipPromptOpensVipPay() {
        // A plain Activity is enough, because showVipDialog only needs a screen to host the dialog
        // and start the next one.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUtils().showVipDialog(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming dismisses the prompt and starts VipPayActivity.
        assertFalse(dialog.isShowing());
        assertEquals(VipPayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent payIntent(String url, String title, String type) {
        // PayWebActivity reads three extras: url is the page or order data, title picks the path
        // ("wap" or "app"), and type is "AliPay" or "WeiXin".
        return new Intent(context, PayWebActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type);
    }

    private JSONObject userInfo() throws Exception {
        // Fetches fresh from the backend, so the test checks the server's vipState rather than the
        // value stored in prefs.
        return new JSONObject(new ApiClient(context).getUserData()).getJSONObject("data").getJSONObject("userInfo");
    }
}

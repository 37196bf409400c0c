/*
 * Drives the emergency-contacts screen against the backend, which is started before each test.
 * logIn gets a real session through ApiClient and stores it in PrefsStore under the keys the
 * screens read. It can first make the user VIP by having the backend mark a freshly started order
 * as paid. The tests open the screen with the intent the mine row would start. They cover the add,
 * message and delete flow, the checks before adding (login, VIP and phone validation), and a list
 * reply that lacks the optional fields. Toasts are read through ShadowToast and dialogs through
 * ShadowDialog.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import api.ApiClient;
import app.util.PrefsStore;
import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(context);

    @Before
    public void setUp() {
        // The screen and logIn both call the backend, so it must be running before any test body.
        TestSupport.startBackend();
    }

    /** Signs in through the one-key login stand-in and stores the session as the login screens do. */
    private void logIn(String phone, boolean vip) throws Exception {
        ApiClient api = new ApiClient(context);
        // The token argument is built from the phone number. The reply's data object carries the
        // session token that is stored next.
        JSONObject data = new JSONObject(api.quickLogin("", "umtoken-" + phone, "", "")).getJSONObject("data");
        prefs.putString("tokenid", data.getString("token"));
        prefs.putString("userPhone", phone);
        if (vip) {
            // a month's VIP bought the only way there is: an order the billing stand-in is told was paid
            BackendStub.markOrderPaid(new JSONObject(api.startPay("1", "1", "", "")).getJSONObject("data")
                    .getString("out_trade_no"));
        }
        // vipState is read back from getUserData after any payment, so the stored value is
        // whatever the backend now reports, not an assumed one.
        prefs.putString("vipState", new JSONObject(api.getUserData()).getJSONObject("data")
                .getJSONObject("userInfo").getString("vipState"));
    }

    private EmergencyActivity open() {
        // tapMineRow returns the intent that tapping this row on the mine screen starts, so the
        // screen opens with the same extras as in the app.
        return Robolectric.buildActivity(EmergencyActivity.class, TestSupport.tapMineRow(R.id.ll_emergency)).setup().get();
    }

    /** Types phone into the add dialog and confirms; answers the toast. */
    private String add(Dialog dialog, String phone) {
        // Resetting first makes the wait below see only the toast this confirm produces, not one
        // left over from an earlier call on the same dialog.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(phone);
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void contactsAreAddedMessagedAndDeleted() throws Exception {
        logIn("13500135000", true);
        EmergencyActivity screen = open();
        ListView list = screen.findViewById(R.id.mList);
        // With no contacts yet, the empty view turns visible once the list request has returned.
        TestSupport.waitFor(() -> screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.tv_add).performClick();
        assertEquals("添加紧急联系人成功！", add(ShadowDialog.getLatestDialog(), "13700137000"));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row. The test reads the phone from it
        // and later taps its delete icon.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13700137000", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());

        screen.findViewById(R.id.tv_send).performClick();
        // The send button starts an SMS compose intent addressed to the contact, with a body that
        // begins with the user's own phone number.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700137000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("我是13500135000,我遇到了紧急情况"));

        row.findViewById(R.id.iv_delete).performClick();
        // The reset sits between the delete tap and the confirm, so the toast checked below comes
        // from the delete itself.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除紧急联系人成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void addingNeedsLoginAndVipAndAnotherValidPhone() throws Exception {
        EmergencyActivity screen = open();
        screen.findViewById(R.id.tv_add).performClick();
        // With no stored token, the add button opens the login screen instead of any dialog.
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        logIn("13500135001", false);
        screen.findViewById(R.id.tv_add).performClick();
        Dialog vipPrompt = ShadowDialog.getLatestDialog();
        // The VIP prompt is a different dialog from the add dialog: it has no et_content, so
        // findViewById returns null.
        assertNull(vipPrompt.findViewById(R.id.et_content));
        vipPrompt.findViewById(R.id.tv_confirm).performClick();
        assertEquals(VipPayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        logIn("13500135001", true);
        screen.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three entries are refused in turn: a blank one, a ten-digit number starting with 2, and
        // the user's own number. Each gives its own toast, the dialog stays open and the list
        // stays empty.
        assertEquals("请输入手机号", add(dialog, " "));
        assertEquals("请填写有效的手机号", add(dialog, "2350013500"));
        assertEquals("不可以添加自己为紧急联系人", add(dialog, "13500135001"));
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ListView) screen.findViewById(R.id.mList)).getAdapter().getCount());
    }

    @Test
    public void aContactSentWithoutTheSpareFieldsIsListed() {
        EmergencyActivity screen = open();
        // Calling onSuccess directly with request id 23 feeds in a reply whose contact has only id
        // and urgentPhone, without a network round trip.
        screen.onSuccess(23, "{\"code\":\"200\",\"data\":[{\"id\":7,\"urgentPhone\":\"13700137000\"}]}");
        assertEquals(1, ((ListView) screen.findViewById(R.id.mList)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
    }
}

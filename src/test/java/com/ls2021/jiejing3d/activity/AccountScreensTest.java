/*
 * Robolectric tests of the sign-in, registration, password, profile and agreement screens against
 * the backend stub started in setUp. The tests come in two groups: whole jobs first, then the
 * input rules those jobs rest on. Most tests fill fields with type and press a button through
 * clickForToast, then check the toast text, whether the activity finishes, and what reached
 * PrefsStore or the stub. Random phone numbers let register and logIn run again and again against
 * one stub. smsCode reads back the code the stub recorded for a phone. tearDown clears the static
 * ZZApplication flag that one test sets, since that flag decides whether the one-key button shows.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.ZZApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import api.ApiClient;
import app.util.PrefsStore;
import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * One generator shared by all tests, so each newPhone call draws a new number.
     */
    private static final Random random = new Random();
    /**
     * Reads the same application's preferences the screens write, so stored session values can be
     * checked.
     */
    private PrefsStore prefs;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The flag is static and would outlive the test without this reset.
        ZZApplication.logActivityOrder = false;
    }

    private static String newPhone() {
        // Pads eight random digits after "166". For example, 4321 gives 16600004321, which is
        // always eleven digits.
        return String.format("166%08d", random.nextInt(100000000));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast the click leads to. */
    private static String clickForToast(Activity a, int id) {
        // The reset keeps a toast from an earlier click from being taken as this click's answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The toast can come only after a request finishes off the main thread. waitFor idles the
        // looper between polls and gives up after ten seconds.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for an SMS code on a screen with et_phone and btn_getsms; returns the code sent. */
    private static String smsCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        assertEquals("验证码已发送", clickForToast(a, R.id.btn_getsms));
        TextView button = a.findViewById(R.id.btn_getsms);
        // A disabled button whose label ends in "s" shows that the resend countdown has started.
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("s"));
        return BackendStub.sentSmsCode(phone);
    }

    private static RegisterActivity fillRegister(String phone, String password, String code) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A null code means a real code is requested through the screen. A given code is typed as
        // is, with no SMS request, which lets the rule tests submit without asking the stub.
        if (code == null) {
            code = smsCode(a, phone);
        }
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_nickname, "新用户");
        // This radio button is what later shows as gender "2" in prefs and "女" on the profile
        // screen.
        a.findViewById(R.id.rb_nv).performClick();
        type(a, R.id.et_password, password);
        type(a, R.id.et_password_comfirm, password);
        type(a, R.id.et_sms, code);
        return a;
    }

    private static void register(String phone, String password) {
        RegisterActivity a = fillRegister(phone, password, null);
        // Ticking the agreement box is required; without it registering only shows the agreement
        // toast.
        a.findViewById(R.id.checkBox_check).performClick();
        assertEquals("注册成功", clickForToast(a, R.id.btn_register));
        assertTrue(a.isFinishing());
    }

    private static LoginActivity fillLogin(String phone, String password, boolean agree) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        // Passing false leaves the box unticked for the rule test.
        if (agree) {
            a.findViewById(R.id.checkBox_check).performClick();
        }
        return a;
    }

    private static void logIn(String phone, String password) {
        LoginActivity a = fillLogin(phone, password, true);
        assertEquals("登录成功", clickForToast(a, R.id.btn_login));
        assertTrue(a.isFinishing());
    }

    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void oneKeyLoginStoresTheSessionAndTheOtherButtonOpensPasswordLogin() {
        // With the flag off, the one-key button is hidden, and btn_login opens password login and
        // finishes this screen.
        LoginMainActivity plain = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.shanyan_view_bt_one_key_login).getVisibility());
        plain.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(plain).getComponent().getClassName());
        assertTrue(plain.isFinishing());

        // With the flag on, the one-key button shows, and pressing it stores the stub's phone
        // 13800138000 and a non-empty token.
        ZZApplication.logActivityOrder = true;
        LoginMainActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        View oneKey = a.findViewById(R.id.shanyan_view_bt_one_key_login);
        assertEquals(View.VISIBLE, oneKey.getVisibility());
        assertEquals("登录成功", clickForToast(a, R.id.shanyan_view_bt_one_key_login));
        assertTrue(a.isFinishing());
        assertEquals("13800138000", prefs.getString("userPhone", ""));
        assertFalse(prefs.getString("tokenid", "").isEmpty());
    }

    @Test
    public void registerThenLogInWithThatPassword() {
        String phone = newPhone();
        register(phone, "pw1234");
        logIn(phone, "pw1234");
        // Login stores the phone, nickname and gender that registration sent.
        assertEquals(phone, prefs.getString("userPhone", ""));
        assertEquals("新用户", prefs.getString("userName", ""));
        assertEquals("2", prefs.getString("gender", ""));
    }

    @Test
    public void forgotAndSetPasswordResetItThroughAnSmsCode() {
        String phone = newPhone();
        register(phone, "first1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each nextStarted call follows its own click, so forgot and set each get the intent their
        // link started.
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent forgot = nextStarted(login);
        login.findViewById(R.id.ll_set_password).performClick();
        Intent set = nextStarted(login);

        Activity a = Robolectric.buildActivity(PasswordForgotFirstActivity.class, forgot).setup().get();
        // The code typed is the one the stub sent for this phone during this screen's own request.
        type(a, R.id.et_sms, smsCode(a, phone));
        type(a, R.id.et_password, "second2");
        type(a, R.id.et_password_comfirm, "second2");
        assertEquals("密码修改成功", clickForToast(a, R.id.btn_next));
        assertTrue(a.isFinishing());

        // The set-password screen resets the password a second time. Logging in with "third3"
        // proves the last reset took effect.
        a = Robolectric.buildActivity(PasswordSetActivity.class, set).setup().get();
        type(a, R.id.et_sms, smsCode(a, phone));
        type(a, R.id.et_password, "third3");
        type(a, R.id.et_password_comfirm, "third3");
        assertEquals("设置密码成功！", clickForToast(a, R.id.btn_next));
        logIn(phone, "third3");
    }

    @Test
    public void aLoggedInUserChangesThePassword() {
        String phone = newPhone();
        register(phone, "old111");
        logIn(phone, "old111");
        // Changing the password asks for no SMS code and relies on the session that logIn stored.
        PasswordChangeActivity a = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        type(a, R.id.et_password, "new222");
        type(a, R.id.et_password_comfirm, "new222");
        assertEquals("密码修改成功", clickForToast(a, R.id.btn_next));
        assertTrue(a.isFinishing());
        logIn(phone, "new222");
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesNameAndGender() throws Exception {
        String phone = newPhone();
        register(phone, "pw1234");
        logIn(phone, "pw1234");
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so that the header click starts the picker for a
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReviseInfoActivity a = Robolectric.buildActivity(ReviseInfoActivity.class).setup().get();
        assertEquals("新用户", ((EditText) a.findViewById(R.id.nickname)).getText().toString());
        assertEquals("女", ((TextView) a.findViewById(R.id.tv_edit_gender)).getText().toString());

        a.findViewById(R.id.headerLayout).performClick();
        // The picker intent is kept so the results below can be routed back to the activity
        // through receiveResult.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // a pick that answers no image is only told, not read
        ShadowToast.reset();
        // An OK result with an empty selection list must only toast and must not try to read a
        // file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>()));
        assertEquals("头像获取失败", ShadowToast.getTextOfLatestToast());

        File image = File.createTempFile("avatar", ".png");
        // The avatar is a real image copied from the test resources into a temporary file.
        try (InputStream in = getClass().getResourceAsStream("/backend/img.png")) {
            Files.copy(in, image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload runs in the background; waiting for a non-empty uploadedUrl shows it
        // finished.
        TestSupport.waitFor(() -> !a.uploadedUrl.isEmpty());

        type(a, R.id.nickname, "改了名");
        a.findViewById(R.id.genderlayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        a.findViewById(R.id.btn_edit_save).performClick();
        TestSupport.waitFor(a::isFinishing);

        // A fresh ApiClient reads the profile back from the stub, so the saved fields are checked
        // on the server side rather than on the screen.
        JSONObject user = new JSONObject(new ApiClient(app).getUserData()).getJSONObject("data").getJSONObject("userInfo");
        assertEquals("改了名", user.getString("userName"));
        assertEquals("1", user.getString("gender"));
        assertEquals(a.uploadedUrl, user.getString("userUrl"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarPickThatIsNoPictureIsOnlyTold() throws Exception {
        ReviseInfoActivity a = Robolectric.buildActivity(ReviseInfoActivity.class).setup().get();
        File clip = File.createTempFile("clip", ".mp4");
        // A few bytes that are not an image, written under a video-like name.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(clip.getPath());
        // onActivityResult is called directly with request code 1, with no picker and no login, to
        // reach the decode step alone.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals("头像获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAgreementLinksOpenTheirPagesInTheWebScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol).performClick();
        Intent intent = nextStarted(login);
        assertEquals(ProgressWebActivity.class.getName(), intent.getComponent().getClassName());

        ProgressWebActivity web = Robolectric.buildActivity(ProgressWebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_base_title)).getText().toString());
        // The web screen shows the title for the link and loads the agreement URL kept in
        // ZZApplication.
        assertEquals(ZZApplication.userAgreementUrl, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_protocol2).performClick();
        // Register's second link hands the privacy policy URL to the web screen as its "url"
        // extra.
        assertEquals(ZZApplication.privacyPolicyUrl, nextStarted(register).getStringExtra("url"));
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void loginAndRegisterNeedTheAgreementBoxAndTheFields() {
        String agree = "请勾选并阅读理解平台用户协议和隐私协议";
        // Valid fields with the box unticked give the agreement message, on both screens. The
        // register case passes a code so no SMS is requested.
        assertEquals(agree, clickForToast(fillLogin("13900139000", "123456", false), R.id.btn_login));
        assertEquals(agree, clickForToast(fillRegister(newPhone(), "pw1234", "123456"), R.id.btn_register));
        // With the box ticked, an empty phone and then an empty password each get their own
        // message.
        assertEquals("请输入正确的手机号", clickForToast(fillLogin("", "123456", true), R.id.btn_login));
        assertEquals("请输入密码", clickForToast(fillLogin("13900139000", "", true), R.id.btn_login));
        // No refused attempt stores a token.
        assertEquals("", prefs.getString("tokenid", ""));
    }

    @Test
    public void anSmsCodeGoesOnlyToAWellFormedPhone() {
        // Changing the leading 1 to 2 keeps eleven digits but gives a phone the screen refuses.
        // The first check also refuses the ten-digit prefix.
        String phone = "2" + newPhone().substring(1);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, phone.substring(0, 10));
        assertEquals("请输入正确的手机号", clickForToast(a, R.id.btn_getsms));
        type(a, R.id.et_phone, phone);
        assertEquals("请输入正确的手机号", clickForToast(a, R.id.btn_getsms));
        // Neither refused number reaches the stub, and the button stays enabled because no
        // countdown starts.
        assertNull(BackendStub.sentSmsCode(phone));
        assertTrue(a.findViewById(R.id.btn_getsms).isEnabled());
    }

    @Test
    public void aRefusedCodeOrPasswordShowsTheServersMessage() {
        String phone = newPhone();
        RegisterActivity a = fillRegister(phone, "pw1234", null);
        // Picks whichever of two fixed codes differs from the code sent, so the code is always
        // wrong.
        type(a, R.id.et_sms, "000000".equals(BackendStub.sentSmsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.checkBox_check).performClick();
        // The toast carries the server's own message, and the screen stays open for another try.
        assertEquals("验证码错误", clickForToast(a, R.id.btn_register));
        assertFalse(a.isFinishing());

        LoginActivity login = fillLogin("13900139000", "wrong-password", true);
        // A wrong password also shows the server's message, keeps the screen open and stores no
        // token.
        assertEquals("账号或密码错误", clickForToast(login, R.id.btn_login));
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("tokenid", ""));
    }
}

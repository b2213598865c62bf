/*
 * Exercises the account screens against TestServer: registration and password reset through
 * ResignActivity, phone login, logout from MineActivity, third-party login and the three-step
 * registration wizard. setUp sends System.out into mLog, because the server prints each code it
 * sends as phone=... code=..., and codeFor reads the code back from there. tearDown restores
 * System.out and cancels the countdown timers taken from the screens' fields into mTimers. Each
 * test uses fresh phone numbers from newPhone so accounts on the shared server do not collide, and
 * login state is checked through store().
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import newsserver.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Action of the broadcast that asks the main screen to refresh; mainRefreshSent scans every
     * broadcast the application has sent, so one sent earlier in the same test also counts.
     */
    private static final String MAIN_REFRESH = "com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH";
    private final PrintStream mOut = System.out;
    /**
     * Holds everything printed during a test; resign resets it before asking for a code, so an
     * earlier code for the same number cannot be read.
     */
    private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();
    /** The screens' code countdowns, stopped after each test so they post nothing into the next one. */
    private final List<Timer> mTimers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Called with each test's application, which Robolectric builds anew for every test.
        AppUtils.init(RuntimeEnvironment.getApplication());
        // the server's SMS gateway prints the codes
        System.setOut(new PrintStream(mLog, true));
    }

    @After
    public void tearDown() {
        System.setOut(mOut);
        for (Timer timer : mTimers) {
            timer.cancel();
        }
    }

    /**
     * Up to 500 rounds of 100 ms looper time and 20 ms real sleep, 50 s of looper time in all; a
     * Callable lets conditions throw checked exceptions, and the final check fails the test on
     * timeout.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    static SharedPreferencesTools store() {
        return SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr();
    }

    static String newPhone() {
        // Eleven digits: 139 followed by the first eight digits of nanoTime, so a nanoTime of
        // 123456789012345 gives 13912345678.
        return "139" + String.valueOf(System.nanoTime()).substring(0, 8);
    }

    private String codeFor(final String phone) throws Exception {
        // The phone number goes into the pattern as it is, which works as a literal because it
        // holds only digits; find stops at the first matching line in the log.
        final Pattern p = Pattern.compile("phone=" + phone + " code=(\\d+)");
        waitFor(() -> p.matcher(mLog.toString()).find());
        // A new matcher is needed because the one used in the wait lives inside the lambda; group
        // 1 holds the code's digits.
        Matcher m = p.matcher(mLog.toString());
        m.find();
        return m.group(1);
    }

    /** Clicks past ScreenUtils.isFastClick. */
    private static void click(Activity a, int id) throws InterruptedException {
        // Waiting 600 ms of real time before each click keeps it from counting as a repeat of the
        // previous click.
        Thread.sleep(600);
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** ResignActivity in "resign" or "pwd" style: sends for a code and submits it (or the given wrong one). */
    private Activity resign(String style, String phone, String password, String wrongCode) throws Exception {
        Activity a = Robolectric.buildActivity(ResignActivity.class, new Intent().putExtra("pageStyle", style)).setup().get();
        // The private timer field is read by reflection so tearDown can cancel it.
        Field timer = ResignActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        mTimers.add((Timer) timer.get(a));
        type(a, R.id.etResign4Phone, phone);
        mLog.reset();
        click(a, R.id.tvCode);
        String code = codeFor(phone);
        // With wrongCode null the code the server printed is typed.
        type(a, R.id.etResign4Code, wrongCode != null ? wrongCode : code);
        type(a, R.id.etPwdS1, password);
        click(a, R.id.tvForResign);
        return a;
    }

    private static void logoutLocally() {
        // Saves the same user with the online flag false, which logs out only on the device; the
        // server is not asked.
        store().saveUserMini4Phone(store().getUserMini4Phone(), false);
    }

    private static Activity login(String phone, String password) throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edLoginPhone, phone);
        type(a, R.id.edLoginPwd, password);
        click(a, R.id.tvLogin4Phone);
        return a;
    }

    private static boolean mainRefreshSent() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MAIN_REFRESH.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void registrationWithTheServersCodeLogsTheUserIn() throws Exception {
        String phone = newPhone();
        final Activity wrong = resign("resign", phone, "secret1", "000000");
        // The wait ends at the first toast other than the send confirmation, the screen's answer
        // to the wrong code; the screen must then still be open and nobody logged in.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("短信发送成功"));
        assertFalse(wrong.isFinishing());
        assertFalse(store().getUserOnland4Phone());

        final Activity a = resign("resign", phone, "secret1", null);
        // Finishing the screen is taken as success of the registration with the right code.
        waitFor(a::isFinishing);
        assertTrue(store().getUserOnland4Phone());
        assertEquals(phone, store().getUserMini4Phone().phone);
        // The nickname masks the middle digits: 13912345678 becomes 139****5678, the first three
        // digits and those from index 7 on.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), store().getUserMini4PhoneMessage().nickname);
        assertNotEquals("0", ThemeUtils.getUserId(a));
    }

    @Test
    public void registeringAShortPhoneNumberShowsTheServersRefusal() throws Exception {
        final Activity a = Robolectric.buildActivity(ResignActivity.class, new Intent().putExtra("pageStyle", "resign")).setup().get();
        Field timer = ResignActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        mTimers.add((Timer) timer.get(a));
        // No code was asked for and the number has six digits; the expected answer is the
        // code-error toast, with the screen left open.
        type(a, R.id.etResign4Phone, "123456");
        type(a, R.id.etResign4Code, "1234");
        type(a, R.id.etPwdS1, "secret1");
        click(a, R.id.tvForResign);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(store().getUserOnland4Phone());
    }

    @Test
    public void phoneLoginSavesTheUserAndReloadsTheChannels() throws Exception {
        String phone = newPhone();
        final Activity r = resign("resign", phone, "pw-login", null);
        waitFor(r::isFinishing);
        String uid = ThemeUtils.getUserId(r);
        logoutLocally();
        // The uid is kept and the stored user id is set back to 0, so the login below has to bring
        // the uid back.
        ThemeUtils.saveUserId(r, "0");

        // Counting toasts detects a new one whatever its text, since the wrong-password message is
        // not compared.
        final int toasts = ShadowToast.shownToastCount();
        final Activity bad = login(phone, "wrong");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(bad.isFinishing());
        assertFalse(store().getUserOnland4Phone());

        final Activity a = login(phone, "pw-login");
        waitFor(a::isFinishing);
        assertTrue(store().getUserOnland4Phone());
        // After login the uid is the one registration gave, and the main-refresh broadcast has
        // been sent.
        assertEquals(uid, ThemeUtils.getUid(a));
        assertTrue(mainRefreshSent());
    }

    @Test
    public void passwordResetThenLoginWithTheNewPassword() throws Exception {
        String phone = newPhone();
        final Activity r = resign("resign", phone, "old-pw", null);
        waitFor(r::isFinishing);
        logoutLocally();

        final Activity reset = resign("pwd", phone, "new-pw", null);
        waitFor(reset::isFinishing);
        assertEquals("您已重置密码", ShadowToast.getTextOfLatestToast());

        final Activity a = login(phone, "new-pw");
        waitFor(a::isFinishing);
        assertTrue(store().getUserOnland4Phone());
    }

    @Test
    public void logoutGivesTheIdBackToTheDevice() throws Exception {
        final Activity r = resign("resign", newPhone(), "pw", null);
        waitFor(r::isFinishing);
        final String userId = ThemeUtils.getUserId(r);

        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The exit row opens a confirm dialog whose submit button starts the logout.
        mine.findViewById(R.id.rlyMineExit_lev2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(com.obrozo.commondialog.R.id.btn_submit).performClick();
        // the system answers the phone-state request (code 18): refused, so the Android id stands in
        mine.onRequestPermissionsResult(18, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> !store().getUserOnland4Phone() && mainRefreshSent());
        // The device user's id replaces the account's: it is not 0, differs from the account's id
        // and is what ThemeUtils now returns.
        String deviceId = store().getIMUserId();
        assertNotEquals("0", deviceId);
        assertNotEquals(userId, deviceId);
        assertEquals(deviceId, ThemeUtils.getUserId(mine));
        // the device user's channels are kept, and the next logout restores them without asking the server
        assertNotEquals("", store().getChannelIM());

        // The stored phone user survives logout, so its number is used to log in again.
        final Activity again = login(store().getUserMini4Phone().phone, "pw");
        waitFor(again::isFinishing);
        assertEquals(userId, ThemeUtils.getUserId(mine));
        final MineActivity mine2 = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine2.findViewById(R.id.rlyMineExit_lev2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(com.obrozo.commondialog.R.id.btn_submit).performClick();
        // Asserted right after the click, with no wait in between.
        assertFalse(store().getUserOnland4Phone());
        assertEquals(deviceId, ThemeUtils.getUserId(mine2));
    }

    @Test
    public void thirdPartyLoginThroughQqAndWeibo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq" + System.nanoTime());
        qq.put("profile_image_url", "");
        qq.put("screen_name", "QQ用户");
        // The QQ authorization hands back this account; an openid built from nanoTime makes the
        // server see a new user each run.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        final Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.imgVqqlogo4Login).performClick();
        waitFor(a::isFinishing);
        assertTrue(store().getUserOnland());
        assertEquals("QQ用户", store().getUserMini().nickname);
        String qqUid = ThemeUtils.getUid(a);
        assertNotEquals("0", qqUid);

        // WeChat has no signed-in account here: the user cancels, nothing is sent
        final Activity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
        cancelled.findViewById(R.id.imgVwecharLogo4Login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel toast is there after a single idle, with no waiting, and the screen stays
        // open.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.isFinishing());

        Bundle weibo = new Bundle();
        weibo.putString("uid", String.valueOf(System.nanoTime()));
        weibo.putString("access_token", "token");
        weibo.putString("expires_in", "3600");
        weibo.putString("screen_name", "微博用户");
        weibo.putString("avatar_large", "");
        // The SsoHandler is signed in with this bundle; a nanoTime uid gives a user different from
        // the QQ one, which the last assert checks.
        SsoHandler.signIn(weibo);
        final Activity sina = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sina.findViewById(R.id.imgVsinaLogo4Login).performClick();
        waitFor(sina::isFinishing);
        assertEquals("sina", store().getUserMini().platformname);
        assertNotEquals(qqUid, ThemeUtils.getUid(sina));
    }

    @Test
    public void wizardFromStepOneToFinal() throws Exception {
        String phone = newPhone();
        // Step one takes the phone number; clicking imgVyes sends the code, read from the log, and
        // step one then starts ResignS2Activity.
        Activity s1 = Robolectric.buildActivity(ResignS1Activity.class, ResignS1Activity.createIntent(RuntimeEnvironment.getApplication(), "注册", false)).setup().get();
        type(s1, R.id.etPhoneEnter, phone);
        s1.findViewById(R.id.imgVyes).performClick();
        String code = codeFor(phone);
        waitFor(() -> shadowOf(s1).peekNextStartedActivity() != null);
        Intent toS2 = shadowOf(s1).getNextStartedActivity();
        assertEquals(ResignS2Activity.class.getName(), toS2.getComponent().getClassName());

        final ResignS2Activity s2 = Robolectric.buildActivity(ResignS2Activity.class, toS2).setup().get();
        // The step-two timer is a field the test reads directly; it is cancelled in tearDown.
        mTimers.add(s2.timer);
        type(s2, R.id.etEnterChecknum, code);
        type(s2, R.id.etEnterPwd, "wizard-pw");
        s2.findViewById(R.id.tvForResign).performClick();
        waitFor(s2::isFinishing);
        // Step two finishes and starts ResignFinalActivity, which must set up without error.
        Intent toFinal = shadowOf(s2).getNextStartedActivity();
        assertEquals(ResignFinalActivity.class.getName(), toFinal.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ResignFinalActivity.class, toFinal).setup().get());

        // the new account logs in with the wizard's password
        logoutLocally();
        final Activity a = login(phone, "wizard-pw");
        waitFor(a::isFinishing);
        assertTrue(store().getUserOnland4Phone());
    }
}

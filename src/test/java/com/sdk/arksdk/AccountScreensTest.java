/*
 * Drives the Ark SDK's account screens from the demo MainActivity: phone login and switch account,
 * binding a phone, the real-name screen, the user centre, and the real-name check and timer. Each
 * test starts with visitor(), a first login on a new device id, then clicks through SDK screens
 * found by resource name, typing the codes the server sent. Assertions use the recorded listener
 * calls, toasts, stored UserInfo values and request counts per path taken on the server before and
 * after an action.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.core.SdkManager;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkBindingMobileActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 3, 4, 5, 9 and 12: phone login / switch account, bind phone, real-name screen, user centre, real-name check.
 */
public class AccountScreensTest extends SdkTestBase {

    /**
     * Seeded from the clock and bumped by newPhone, so each phone number is new within a run and
     * unlikely to match one from an earlier run.
     */
    private static long phones = System.currentTimeMillis() % 1000000000L;
    private MainActivity demo;
    private int loginCode;
    private String loginError;
    private int authenticated;
    private int forced;

    private static String newPhone() {
        // 13 plus the counter padded to nine digits makes 11 digits; a counter of 42 becomes 43
        // and gives 13000000043.
        return "13" + String.format("%09d", ++phones);
    }

    /** The demo on a fresh device with the game's listeners, after a visitor login from its login button. */
    private void visitor() {
        // A fresh ANDROID_ID, which DeviceIds.getDeviceNo reads, makes each test's visitor login
        // come from a device id not used before.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev-acct-" + System.nanoTime());
        demo = startDemo();
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            public void loginSuccess(ArkLoginUserInfo userInfo, int code) {
                // Keeps the last code so tests can tell a startup login from a switch-account
                // login.
                loginCode = code;
            }

            public void loginError(String msg, int code) {
                loginError = msg + "," + code;
            }
        });
        ArkClubSdkApi.getInstance().addAuthenticationListener(new ArkAuthenticationListener() {
            public void forceAuthentication() {
                forced++;
            }

            public void authenticationSuccess() {
                authenticated++;
            }
        });
        idle();
        demo.findViewById(R.id.tv_loging).performClick();
        // A stored token marks the visitor login as done.
        waitFor(() -> !UserInfo.getToken().isEmpty());
    }

    private static <V> V view(Activity a, String name) {
        // Unchecked cast: the type the caller assigns the result to decides the view type.
        return (V) a.findViewById(ArkResUtils.getResId(a, name));
    }

    private static void type(Activity a, String name, String text) {
        ((EditText) view(a, name)).setText(text);
    }

    private static void click(Activity a, String name) {
        ((android.view.View) view(a, name)).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gets a code for the phone (the button counts down) and types in the code the server sent. */
    private static TextView enterCode(Activity a, String phone) {
        type(a, "ark_edit_mobile", phone);
        TextView button = view(a, "ark_tv_get_code");
        button.performClick();
        // Waits until the button is disabled, as its countdown starts, before reading the code the
        // server sent.
        waitFor(() -> !button.isEnabled());
        type(a, "ark_edit_code", server.lastCode(phone));
        return button;
    }

    private static void phoneLogin(Activity screen, String phone) {
        enterCode(screen, phone);
        click(screen, "ark_btn_login");
        // The login screen finishes after a successful login.
        waitFor(screen::isFinishing);
    }

    /** The game's pay (the demo's pay button) for a user without phone / real name: the real-name screen 10004. */
    private ArkRealNameActivity payRealName() {
        demo.findViewById(R.id.tv_pay).performClick();
        idle();
        ArkRealNameActivity realName = startedActivity(demo, ArkRealNameActivity.class);
        // A real-name screen opened from a pay carries EntranceClass 10004; the tests below expect
        // 10003 from the user centre and 10005 from the check and the timer.
        assertEquals(10004, realName.getIntent().getIntExtra("EntranceClass", 0));
        return realName;
    }

    /** User centre without a phone -> real-name screen -> bind phone; returns the real-name screen opened after. */
    private ArkRealNameActivity bindPhone(String phone) {
        ArkClubSdkApi.getInstance().accountInfo();
        idle();
        ArkRealNameActivity realName = startedActivity(demo, ArkRealNameActivity.class);
        click(realName, "ark_tv_go_bind");
        ArkBindingMobileActivity bind = startedActivity(realName, ArkBindingMobileActivity.class);
        enterCode(bind, phone);
        click(bind, "ark_btn_binding");
        waitFor(bind::isFinishing);
        // After binding, the bind screen opens another real-name screen, which is returned.
        return startedActivity(bind, ArkRealNameActivity.class);
    }

    private static void submitRealName(ArkRealNameActivity realName) {
        type(realName, "ark_edit_name", "张三");
        type(realName, "ark_edit_card", "11010519491231002X");
        click(realName, "ark_btn_sub");
        waitFor(realName::isFinishing);
    }

    @Test
    public void switchAccountLogsInByPhoneAndShowsTheBall() {
        visitor();
        // The float ball is hidden first, so its being shown afterwards proves the new login
        // showed it.
        demo.findViewById(R.id.tv_hidefloat).performClick();
        ArkClubSdkApi.getInstance().switchAccount();
        idle();
        ArkAccountLoginActivity screen = startedActivity(demo, ArkAccountLoginActivity.class);
        String phone = newPhone();
        TextView button = enterCode(screen, phone);
        // While the countdown runs, the button text ends in s.
        assertTrue(button.getText().toString().endsWith("s"));
        click(screen, "ark_btn_login");
        waitFor(screen::isFinishing);

        assertEquals(phone, UserInfo.getPhone());
        assertEquals(ArkLoginCodeEnum.UserSwitchAccountLogin.getCode(), loginCode);
        assertTrue(AttachViewController.getInstance().isFloatShow());
    }

    @Test
    public void loginScreenRefusesABadPhoneAShortCodeAndAWrongCode() {
        visitor();
        ArkClubSdkApi.getInstance().switchAccount();
        idle();
        ArkAccountLoginActivity screen = startedActivity(demo, ArkAccountLoginActivity.class);
        int codes = server.count("/user/sendCode");
        int logins = server.count("/user/phoneLogin");
        // A ten-digit number starting with 2 fails the local phone check.
        type(screen, "ark_edit_mobile", "2381234567");
        click(screen, "ark_tv_get_code");
        assertEquals("请输入正确的手机号码", toast());
        type(screen, "ark_edit_mobile", newPhone());
        // A three-digit code fails the local code check.
        type(screen, "ark_edit_code", "123");
        click(screen, "ark_btn_login");
        assertEquals("请输入正确的验证码", toast());
        // Unchanged counts show that both refusals happened on the device with no request sent.
        assertEquals(codes, server.count("/user/sendCode"));
        assertEquals(logins, server.count("/user/phoneLogin"));

        // A well-formed but wrong code reaches the server, which rejects it.
        type(screen, "ark_edit_code", "000000");
        click(screen, "ark_btn_login");
        waitFor(() -> loginError != null);
        // The server's message reaches the login listener with the switch-account code.
        assertEquals("验证码错误," + ArkLoginCodeEnum.UserSwitchAccountLogin.getCode(), loginError);
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // The screen then shows a general failure toast, stays open and stores no phone, and
        // loginCode keeps the startup login code from visitor.
        assertEquals("登录失败，请重试！", toast());
        assertFalse(screen.isFinishing());
        assertEquals("", UserInfo.getPhone());
        assertEquals(ArkLoginCodeEnum.UserStartUpLogin.getCode(), loginCode);
    }

    @Test
    public void phoneLoginFromAPayClosesRealNameAndCreatesTheWaitingOrder() {
        visitor();
        ArkRealNameActivity realName = payRealName();
        click(realName, "arl_ll_login");
        ArkAccountLoginActivity screen = startedActivity(realName, ArkAccountLoginActivity.class);
        int orders = server.count("/pay/createOrder");
        phoneLogin(screen, newPhone());
        // The waiting pay turns into exactly one order after the login, and the real-name screen
        // is closed.
        waitFor(() -> server.count("/pay/createOrder") == orders + 1);
        assertTrue(realName.isFinishing());
    }

    @Test
    public void userCentreAsksForAPhoneThenShowsTheLoggedInPhone() {
        visitor();
        ArkClubSdkApi.getInstance().accountInfo();
        idle();
        // A visitor without a phone gets this toast and the real-name screen with EntranceClass
        // 10003.
        assertEquals("请您绑定手机号，确保游戏信息的存储！", toast());
        ArkRealNameActivity realName = startedActivity(demo, ArkRealNameActivity.class);
        assertEquals(10003, realName.getIntent().getIntExtra("EntranceClass", 0));
        click(realName, "arl_ll_login");
        String phone = newPhone();
        phoneLogin(startedActivity(realName, ArkAccountLoginActivity.class), phone);

        // With a phone now logged in, the user centre opens ArkUserActivity and shows that phone.
        ArkClubSdkApi.getInstance().accountInfo();
        idle();
        ArkUserActivity user = startedActivity(demo, ArkUserActivity.class);
        assertEquals(phone, ((TextView) view(user, "ark_tv_mobile")).getText().toString());
    }

    @Test
    public void bindPhoneSavesTheAccountAndOpensRealName() {
        visitor();
        String phone = newPhone();
        bindPhone(phone);
        // The bind goes to renevewalInfoNew with type 3 and the phone, and the phone becomes the
        // stored account.
        assertEquals("3", server.last("/user/renevewalInfoNew").get("type"));
        assertEquals(phone, server.last("/user/renevewalInfoNew").get("phone"));
        assertEquals(phone, UserInfo.getAccount());
    }

    @Test
    public void realNameAfterBindingAuthenticatesSoTheCheckOnlyStartsTheTimer() {
        visitor();
        // Submitting the real name on the screen opened after binding authenticates the user once
        // and clears the real-name requirement.
        submitRealName(bindPhone(newPhone()));
        assertEquals(1, authenticated);
        assertFalse(SdkManager.getInstance().isRealNameRequired());

        boolean[] ticked = {false};
        // Replaced by a timer that only records ticks, so the test can see checkRealName start the
        // timer without waiting 60 seconds.
        SdkManager.getInstance().countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long left) {
                ticked[0] = true;
            }

            public void onFinish() {
            }
        };
        int checks = server.count("/user/isOpen");
        ArkApiManager.getInstance().checkRealName();
        waitFor(() -> ticked[0]);
        // One isOpen request, a tick, no new activity and no forced call together show that the
        // check starts the timer and opens nothing.
        assertEquals(checks + 1, server.count("/user/isOpen"));
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertEquals(0, forced);
    }

    @Test
    public void realNameFromAPayRefusesEmptyFieldsThenGoesOnWithTheOrder() {
        visitor();
        ArkRealNameActivity realName = payRealName();
        int renewals = server.count("/user/renevewalInfoNew");
        int orders = server.count("/pay/createOrder");
        click(realName, "ark_btn_sub");
        assertEquals("请输入真实姓名和身份证号", toast());
        assertEquals(renewals, server.count("/user/renevewalInfoNew"));

        submitRealName(realName);
        waitFor(() -> server.count("/pay/createOrder") == orders + 1);
        assertEquals(1, authenticated);
    }

    @Test
    public void realNameCheckForcesTheScreenOnAVisitor() {
        visitor();
        // A visitor has no real name, so the check calls forceAuthentication once and opens the
        // screen with EntranceClass 10005.
        ArkApiManager.getInstance().checkRealName();
        waitFor(() -> forced == 1);
        ArkRealNameActivity realName = startedActivity(demo, ArkRealNameActivity.class);
        assertEquals(10005, realName.getIntent().getIntExtra("EntranceClass", 0));
    }

    @Test
    public void realNameTimerOpensTheForcedScreenWhenItEndsOrAtOnce() {
        visitor();
        // With false the screen waits for the timer: nothing after 4000 ms, the screen at 5000 ms.
        SdkManager.getInstance().startRealNameTimer(5000, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(demo).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ArkRealNameActivity realName = startedActivity(demo, ArkRealNameActivity.class);
        assertEquals(10005, realName.getIntent().getIntExtra("EntranceClass", 0));
        assertEquals(1, forced);

        // With true the screen opens at once, without advancing the clock, and forceAuthentication
        // is called a second time.
        SdkManager.getInstance().startRealNameTimer(60000, true);
        startedActivity(demo, ArkRealNameActivity.class);
        assertEquals(2, forced);
    }
}

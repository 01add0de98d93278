/*
 * Drives the QYRequest plug-in the way an aggregator host would, with a bare Robolectric Activity
 * as the host and a listener that records each callback as a short string in got. Every test
 * starts from a new QYRequest bound to a new host and waits for its init; tests then log in,
 * switch account, report roles, pay, log out and pass lifecycle calls, checking what reached the
 * host, what the server received and which events were recorded.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.SdkTestBase;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkPayActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Job 14: the QYRequest plug-in driven by its aggregator host (an Activity standing for the host app).
 */
public class QYRequestTest extends SdkTestBase {

    /** What the host's listener got, in order. */
    private final List<String> got = new ArrayList<>();
    private Activity host;
    private QYRequest qy;

    /**
     * Each callback appends its kind and arguments, such as login:<userId>,<platformUserId>, so
     * tests compare the tail of got as plain strings.
     */
    private final OnThirdSdkListener listener = new OnThirdSdkListener() {
        public void onInitSucces() { got.add("init"); }
        public void onInitFail(String msg, int code) { got.add("initFail"); }
        public void onLoginSuccess(CallbackInfo info) { got.add("login:" + info.userId + "," + info.platformUserId); }
        public void onLoginFail(String msg, int code) { got.add("loginFail:" + msg + "," + code); }
        public void onLogoutSuccess() { got.add("logout"); }
        public void onLogoutFail(String msg, int code) { got.add("logoutFail"); }
        public void onPaySuccess(String orderId) { got.add("paid:" + orderId); }
        public void onPayFail(String msg, int code) { got.add("payFail:" + msg + "," + code); }
    };

    @Before
    public void startHost() throws Exception {
        // Resets the singleton by reflection so getInstance binds to this test's host rather than
        // one from an earlier test.
        setStatic(QYRequest.class, "instance", null);
        // Cleared so the init test proves that init itself sets the channel.
        Constants.channel = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        qy = QYRequest.getInstance(host);
        qy.setTargetsdkListener(listener);
        qy.doThridInit(listener);
        waitFor(() -> got.contains("init"));
    }

    private String login() {
        qy.doThirdLogin(listener);
        waitFor(() -> got.stream().anyMatch(e -> e.startsWith("login")));
        // The login prefix also matches loginFail, so the entry returned is whichever result
        // arrived last.
        return got.get(got.size() - 1);
    }

    private static void click(Activity a, String id) {
        // SDK views are found by resource name, the same lookup the SDK itself uses.
        a.findViewById(ArkResUtils.getResId(a, id)).performClick();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(ArkResUtils.getResId(a, id))).setText(text);
    }

    @Test
    public void initSucceedsAndReadsTheChannelFromTheManifest() {
        assertEquals(Arrays.asList("init"), got);
        assertEquals("demo", Constants.channel);
    }

    @Test
    public void arkLoginIsCheckedByTheHostAndAnotherCodeOrNoDataFailsTheLogin() {
        String login = login();
        // The platform user id after the comma is empty for an Ark login.
        assertEquals("login:" + UserInfo.getUserId() + ",", login);
        assertFalse(UserInfo.getUserId().isEmpty());

        // A LoginResponse with code 16 and an empty user id ends in loginFail, with its message
        // and code passed through unchanged.
        qy.loadData2(1, new LoginResponse(16, "msg", new ActionsResponse(new UserInfos(""))));
        assertEquals("loginFail:msg,16", got.get(got.size() - 1));

        // A response carrying no data fails the login the same way.
        qy.loadEmptyData2(1, new Response(17, "empty"));
        assertEquals("loginFail:empty,17", got.get(got.size() - 1));
    }

    @Test
    public void switchAccountLogsOutThenLogsTheNewAccountIn() {
        login();
        // 137 plus the current millis modulo 10^8, zero-padded to eight digits, makes 11 digits;
        // e.g. millis ending 00042000 give 13700042000.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000L);
        int before = got.size();
        qy.sdkSwitchUser();
        idle();
        ArkAccountLoginActivity screen = startedActivity(host, ArkAccountLoginActivity.class);
        type(screen, "ark_edit_mobile", phone);
        click(screen, "ark_tv_get_code");
        waitFor(() -> server.lastCode(phone) != null);
        type(screen, "ark_edit_code", server.lastCode(phone));
        click(screen, "ark_btn_login");
        // Two new entries are expected: the logout of the old account, then the login of the new
        // one.
        waitFor(() -> got.size() > before + 1);

        assertEquals(phone, UserInfo.getPhone());
        assertEquals(Arrays.asList("logout", "login:" + UserInfo.getUserId() + ","), got.subList(before, got.size()));
    }

    /** Reports the role and waits until the Ark SDK has its request answered (it sends one at a time). */
    private void report(RoleInfos role) {
        // Counted before sending so the wait below sees this report's request, not an earlier one.
        int n = server.count("/report/gameRole");
        qy.sdkRoleInfo(role);
        // Also waiting for the busy flag to clear keeps the next report from being held back
        // behind this one.
        waitFor(() -> server.count("/report/gameRole") > n && !reporting());
    }

    private static boolean reporting() throws Exception {
        // roleReportInProgress is private, so it is read by reflection from the shared
        // ArkApiManager.
        Field busy = ArkApiManager.class.getDeclaredField("roleReportInProgress");
        busy.setAccessible(true);
        return busy.getBoolean(ArkApiManager.getInstance());
    }

    @Test
    public void roleTypesZeroToTwoGoToArkOthersAreDropped() {
        login();
        for (int t = 0; t <= 2; t++) {
            // Arguments are type, server id, server name, role id, role name and level, then two
            // more; each forwarded report must carry these plus the logged-in uid.
            report(new RoleInfos(t, "s" + t, "S" + t, "r" + t, "R" + t, "1" + t, "0", "0"));
            Map<String, String> role = server.last("/report/gameRole");
            assertEquals(Arrays.asList("s" + t, "S" + t, "r" + t, "R" + t, "1" + t, UserInfo.getUserId()),
                    Arrays.asList(role.get("server_id"), role.get("server_name"), role.get("role_id"),
                            role.get("role_name"), role.get("level"), role.get("uid")));
        }
        // A report that was not dropped would go first and hold back the last one.
        int n = server.count("/report/gameRole");
        // A null server id gets the report dropped even though type 0 is kept.
        qy.sdkRoleInfo(new RoleInfos(0, null, "S", "r-none", "R", "1", "0", "0"));
        // Type 5 lies outside 0 to 2 and is dropped.
        qy.sdkRoleInfo(new RoleInfos(5, "s5", "S5", "r-five", "R", "1", "0", "0"));
        report(new RoleInfos(1, "s9", "S9", "r9", "R9", "9", "0", "0"));
        // Exactly one new request, for r9, shows that neither earlier report was sent.
        assertEquals(n + 1, server.count("/report/gameRole"));
        assertEquals("r9", server.last("/report/gameRole").get("role_id"));
    }

    /** doThirdPay as the host makes it; the user is not real-named, so the SDK asks for it first. */
    private ArkPayActivity payScreen(String orderId) {
        ChargeResult charge = new ChargeResult();
        charge.orderId = orderId;
        // The first QYPayInfo argument, 6, comes back in the order as product_count 6 and
        // product_price 600.
        qy.doThirdPay(new QYPayInfo(6, "p1", "gold"), charge, listener);
        idle();
        ArkRealNameActivity realName = startedActivity(host, ArkRealNameActivity.class);
        type(realName, "ark_edit_name", "张三");
        type(realName, "ark_edit_card", "110101199003071234");
        click(realName, "ark_btn_sub");
        // Once the real-name form is sent, the host's next started activity is the pay screen.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return startedActivity(host, ArkPayActivity.class);
    }

    @Test
    public void payCarriesTheChargeAndLastRoleAndReportsTheArkResult() {
        login();
        // A role is reported first so the order can carry its server, role, level and the seventh
        // field as role_vip.
        report(new RoleInfos(1, "s1", "S One", "r1", "Hero", "10", "2", "100"));

        // Leaving the pay screen by its back button reaches the host as payFail with message 支付失败
        // and code -1.
        click(payScreen("o-1"), "ark_btn_back");
        idle();
        assertEquals("payFail:支付失败,-1", got.get(got.size() - 1));

        // Makes PayTask answer 9000, Alipay's success status, so choosing ark_ll_zfb completes the
        // payment.
        PayTask.setNextResultStatus("9000");
        click(payScreen("o-2"), "ark_ll_zfb");
        waitFor(() -> got.contains("paid:o-2"));
        Map<String, String> order = server.last("/pay/createOrder");
        assertEquals(Arrays.asList("o-2", "600", "6", "p1", "gold", "s1", "S One", "r1", "Hero", "10", "2"),
                Arrays.asList(order.get("cp_order_id"), order.get("product_price"), order.get("product_count"),
                        order.get("product_id"), order.get("product_name"), order.get("server_id"),
                        order.get("server_name"), order.get("role_id"), order.get("role_name"),
                        order.get("role_level"), order.get("role_vip")));
    }

    @Test
    public void logoutAndLifecycleReachTheArkSdk() {
        login();
        // A logout made through the Ark API is passed on to the host as logout.
        ArkClubSdkApi.getInstance().logout();
        idle();
        assertEquals("logout", got.get(got.size() - 1));

        qy.onResume(host);
        qy.onPause(host);
        qy.sdkDestroy();
        idle();
        // AppLog records lifecycle calls with the host activity's simple class name; sdkDestroy
        // appears as exitSdk among the Tracking events.
        assertTrue(AppLog.events.containsAll(Arrays.asList("onResume:Activity", "onPause:Activity")));
        assertTrue(Tracking.events.contains("exitSdk"));

        ShadowLog.clear();
        qy.onStart(host);
        qy.onActivityResult(host, 1, Activity.RESULT_OK, null);
        qy.onStop(host);
        idle();
        // The filter keeps only the onStart and onStop log lines, which must appear once each and
        // in that order; onActivityResult only has to run without throwing.
        assertEquals(Arrays.asList("onStart", "onStop"), ShadowLog.getLogs().stream()
                .filter(l -> l.msg.contains("Execute function：onSt"))
                .map(l -> l.msg.contains("onStart") ? "onStart" : "onStop").collect(Collectors.toList()));
    }
}

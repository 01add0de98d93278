/*
 * Runs payments from the demo app's pay button and from direct ArkClubSdkApi.pay calls against the
 * test server, and records what the game's pay listener receives in results. payer() prepares a
 * fresh visitor: a new Android ID, a login, a phone bound with a code the server issued, a real
 * name, and the user from the server's answer saved locally. payScreen() presses pay and returns
 * the ArkPayActivity once both the order request and the activity start are seen. The tests then
 * choose Alipay, the WeChat H5 page or the back button, and check server requests, listener
 * results and Tracking events. Tests that change the offered pay types restore 1 and 3 in a
 * finally block.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.http.callback.ApiRequestFactory;
import com.sdk.arksdk.http.callback.ApiService;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.activity.ArkPayActivity;
import com.sdk.arksdk.ui.activity.ArkWXPayActivity;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 6: pay() from the demo's pay button (10 cents, product "1") after a visitor login with phone and real name.
 */
public class PayTest extends SdkTestBase {

    /** What the game's pay listener got: "success" or "failed:msg"; each on the main thread. */
    private final List<String> results = new ArrayList<>();
    /**
     * The demo activity of the current test, set by started().
     */
    private MainActivity main;

    /** The demo started on a fresh device and the game's pay listener added. */
    private void started() {
        // A per-call ANDROID_ID from System.nanoTime gives each test its own device, so no visitor
        // carries over between tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "pay-" + System.nanoTime());
        main = startDemo();
        ArkClubSdkApi.getInstance().addPayListener(new ArkPayListener() {
            @Override
            public void paySuccess() {
                record("success");
            }

            @Override
            public void payFailed(String msg) {
                record("failed:" + msg);
            }
        });
        idle();
    }

    private void login() {
        main.findViewById(R.id.tv_loging).performClick();
        // A login counts as done once a non-empty token is stored.
        waitFor(() -> !UserInfo.getToken().isEmpty());
    }

    private void record(String result) {
        // Fails the test if a pay callback arrives on any thread other than the main one.
        assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
        results.add(result);
    }

    /** Logged in, then the visitor's phone and real name done on the server, and the user saved as it answers. */
    private void payer() {
        started();
        login();
        ApiService api = ApiRequestFactory.getService();
        String game = UserInfo.getAppId();
        // Gives an 11-digit number starting with 13: a nanoTime ending in 123456789 yields
        // 13123456789, so runs rarely reuse a phone.
        String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
        // Asks the server for a code for this phone so that lastCode can return it below.
        api.sendCode(game, "s", phone, "3").toBlocking().first();
        // The first renewUserInfo binds the phone with that code. The second sets the ID number
        // and real name, and the user it returns is saved so the SDK sees the finished profile.
        api.renewUserInfo(game, "s", UserInfo.getUserId(), UserInfo.getUserType(), phone, server.lastCode(phone),
                "", "3", "", "").toBlocking().first();
        UserInfo.saveUserInfo(api.renewUserInfo(game, "s", UserInfo.getUserId(), UserInfo.getUserType(), "", "", "",
                "2", "110101199003070011", "张三").toBlocking().first().getData());
    }

    /** The demo's pay button, up to the pay screen. */
    private ArkPayActivity payScreen() {
        int orders = server.count("/pay/createOrder");
        main.findViewById(R.id.tv_pay).performClick();
        // Both the order request and the started activity must be seen, since either one can land
        // first.
        waitFor(() -> server.count("/pay/createOrder") > orders && shadowOf(main).peekNextStartedActivity() != null);
        return startedActivity(main, ArkPayActivity.class);
    }

    private static <T extends View> T view(android.app.Activity activity, String name) {
        // Views are looked up by resource name through ArkResUtils rather than by R ids.
        return activity.findViewById(ArkResUtils.getResId(activity, name));
    }

    private void waitForResults(int n) {
        // Waits for at least n results, not exactly n, so any extra callbacks show up only in the
        // indexed asserts.
        waitFor(() -> results.size() >= n);
    }

    /**
     * Prices are in cents: 200 is shown as 2元, and the demo's 10 as 0.10元. Passing withRole false
     * leaves the role null, which pay() refuses.
     */
    private static ArkPayParam param(int price, boolean withRole) {
        ArkPayParam param = new ArkPayParam();
        param.setCp_order_id("cp-" + System.nanoTime());
        param.setProduct_id("2");
        param.setProduct_name("礼包");
        param.setProduct_price(price);
        param.setProduct_count("1");
        if (withRole) {
            ArkRoleInfo role = new ArkRoleInfo();
            role.setServer_id("21");
            role.setRole_id("12");
            param.setArkRoleInfo(role);
        }
        return param;
    }

    @Test
    public void payButtonCreatesTheOrderAndShowsThePriceAndTheOfferedChannels() {
        payer();
        // Offering only pay type 1 shows Alipay and hides WeChat.
        server.setPayTypes(1);
        try {
            ArkPayActivity pay = payScreen();
            Map<String, String> order = server.last("/pay/createOrder");
            assertEquals(UserInfo.getUserId(), order.get("user_id"));
            // The demo's order carries price 10, product 1, server 21, role 12 and the demo's role
            // name.
            assertEquals("10", order.get("product_price"));
            assertEquals("1", order.get("product_id"));
            assertEquals("21", order.get("server_id"));
            assertEquals("12", order.get("role_id"));
            assertEquals("测试角色", order.get("role_name"));
            assertFalse(order.get("cp_order_id").isEmpty());
            assertEquals("0.10元", ((TextView) view(pay, "ark_tv_money")).getText().toString());
            assertEquals(View.VISIBLE, view(pay, "ark_ll_zfb").getVisibility());
            assertEquals(View.GONE, view(pay, "ark_ll_wx").getVisibility());

            int orders = server.count("/pay/createOrder");
            // A direct pay call for 200 cents opens a second pay screen, showing 2元.
            ArkClubSdkApi.getInstance().pay(param(200, true));
            waitFor(() -> server.count("/pay/createOrder") > orders && shadowOf(main).peekNextStartedActivity() != null);
            assertEquals("2元", ((TextView) view(startedActivity(main, ArkPayActivity.class), "ark_tv_money"))
                    .getText().toString());
        } finally {
            server.setPayTypes(1, 3);
        }
    }

    @Test
    public void alipayFailsWhileUnpaidAndSucceedsWithAPaidAnswer() {
        payer();
        int alipays = server.count("/pay/aliAppPay");
        view(payScreen(), "ark_ll_zfb").performClick();
        // With no result status set, the Alipay stub does not report success, so the first payment
        // fails.
        waitForResults(1);
        assertEquals("failed:支付失败", results.get(0));
        assertEquals(alipays + 1, server.count("/pay/aliAppPay"));
        // The Alipay request carries the order number the server created most recently.
        assertEquals(server.lastOrderNo(), server.last("/pay/aliAppPay").get("order_no"));

        // 9000 is Alipay's success status, so the next payment succeeds and is tracked with its
        // amount in yuan, 0.1.
        PayTask.setNextResultStatus("9000");
        view(payScreen(), "ark_ll_zfb").performClick();
        waitForResults(2);
        assertEquals("success", results.get(1));
        assertTrue(Tracking.events.contains("setPayment:" + server.lastOrderNo() + ",alipay,CNY,0.1"));
    }

    /** The WeChat H5 round: the pay page, its weixin:// link handed to the system, back in the app. */
    private void wechatRound(boolean paid) {
        ArkPayActivity pay = payScreen();
        String orderNo = server.lastOrderNo();
        view(pay, "ark_ll_wx").performClick();
        // Waits for the WeChat request for this round's order, not for one left over from an
        // earlier round.
        waitFor(() -> server.count("/pay/Wxpay") > 0 && orderNo.equals(server.last("/pay/Wxpay").get("order_no")));
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(ArkWXPayActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The pay page URL is the server's h5pay page for this order, and pur_data mentions the
        // order.
        assertEquals(server.url() + "/h5pay?order_no=" + orderNo, url);
        assertTrue(intent.getStringExtra("pur_data").contains(orderNo));

        // Builds the WeChat activity from the recorded intent, because Robolectric only records a
        // start and does not launch the activity.
        ActivityController<ArkWXPayActivity> controller = Robolectric.buildActivity(ArkWXPayActivity.class, intent).setup();
        ArkWXPayActivity wx = controller.get();
        WebView webView = view(wx, "webview");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        String link = "weixin://wap/pay?order_no=" + orderNo;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent view = shadowOf(wx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        if (paid) {
            // Only a paid round marks the order as paid, so the query below answers either paid or
            // unpaid.
            server.markPaid(orderNo);
        }
        int queries = server.count("/pay/orderQuery");
        int before = results.size();
        // Returning to the activity (pause, then resume) causes one order query for this order and
        // one listener result, and finishes the activity.
        controller.pause().resume();
        waitForResults(before + 1);
        assertEquals(queries + 1, server.count("/pay/orderQuery"));
        assertEquals(orderNo, server.last("/pay/orderQuery").get("order_no"));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void wechatH5AsksTheServerWhenThePlayerComesBack() {
        payer();
        wechatRound(false);
        assertEquals("failed:支付失败", results.get(0));
        wechatRound(true);
        assertEquals("success", results.get(1));
        assertTrue(Tracking.events.contains("setPayment:" + server.lastOrderNo() + ",wxpay,CNY,0.1"));
    }

    @Test
    public void closingThePayScreenFails() {
        payer();
        ArkPayActivity pay = payScreen();
        view(pay, "ark_btn_back").performClick();
        idle();
        // Closing the screen reports one failure and nothing else.
        assertEquals("[failed:支付失败]", results.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void badParamsAreRefusedBeforeAnOrder() {
        // Counted before the start, so an order placed at any point in this test would show.
        int orders = server.count("/pay/createOrder");
        started();
        main.findViewById(R.id.tv_pay).performClick();
        idle();
        // Before login, pay is refused with a toast asking the player to log in again, and the
        // listener gets nothing.
        assertEquals("您的登录已过期，请重新登录！", ShadowToast.getTextOfLatestToast());

        login();
        ArkClubSdkApi.getInstance().pay(param(0, true));
        ArkClubSdkApi.getInstance().pay(param(10, false));
        idle();
        // A price of 0 and a missing role each fail with their own message, in call order, and
        // neither creates an order.
        assertEquals("[failed:支付失败，支付金额必须大于0, failed:支付失败，角色信息不能为空]", results.toString());
        assertEquals(orders, server.count("/pay/createOrder"));
    }

    @Test
    public void noChannelShowsAToastAndAServerErrorFails() {
        payer();
        // With no pay types offered, the order is still created, but a toast tells the player to
        // contact support. No screen opens and the listener gets nothing.
        server.setPayTypes();
        try {
            int orders = server.count("/pay/createOrder");
            main.findViewById(R.id.tv_pay).performClick();
            waitFor(() -> "请联系客服开启支付通道！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(orders + 1, server.count("/pay/createOrder"));
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(results.isEmpty());
        } finally {
            server.setPayTypes(1, 3);
        }

        // An unknown user id makes the server refuse the order. The listener receives the
        // order-creation failure, and the server's last order number stays unchanged.
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("user_id", "no-such-user");
        String lastOrder = server.lastOrderNo();
        main.findViewById(R.id.tv_pay).performClick();
        waitForResults(1);
        assertEquals("failed:支付订单生成错误，请重新支付", results.get(0));
        assertEquals(lastOrder, server.lastOrderNo());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

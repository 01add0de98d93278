/*
 * Tests drive the SDK through the demo's MainActivity against the platform server that SdkTestBase
 * starts once per JVM, with each test beginning from a reset process state. The private helpers
 * build on each other: Result captures a listener's callback, answered waits for it and checks the
 * request headers, and loggedIn and loggedInWithRole put the SDK into a logged-in state. The tests
 * then check what the AppLog and Tracking stubs recorded, the log switch, the red-envelope calls
 * with their server error codes, the cash-level adapter and TaskUtils.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.adapter.CaseLevelAdapter;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.listener.ArkResultListener;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.widget.floatview.util.base.Check;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Issue 8: lifecycle and log switch, the red-envelope calls of ArkApiManager, CaseLevelAdapter, TaskUtils and Check.
 */
public class RemainingCallsTest extends SdkTestBase {

    /** What an ArkResultListener was handed. */
    private static class Result<T> implements ArkResultListener<T> {
        T data;
        ApiException error;
        /**
         * Both callbacks set this, so a wait on done also ends on an error; data and error then
         * show which callback came.
         */
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(ApiException exception) {
            error = exception;
            done = true;
        }
    }

    /** Waits for the answer and checks the request reached the server signed, for the demo game. */
    private static <T> Result<T> answered(Result<T> result, String path) {
        // waitFor runs the main looper until the callback has come, and fails after 10 seconds.
        waitFor(() -> result.done);
        // Reads the latest request the server got on this path; only a non-empty sign is checked,
        // not its value.
        assertFalse(TextUtils.isEmpty(server.last(path).get("header:sign")));
        assertEquals("1001", server.last(path).get("header:gameid"));
        return result;
    }

    /** A new visitor on a new device, logged in from the demo's button. */
    private MainActivity loggedIn() {
        MainActivity activity = startDemo();
        // A new ANDROID_ID each call (made unique by nanoTime) lets the login register a new
        // visitor instead of finding an account an earlier test left on the shared server.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-rest-" + System.nanoTime());
        activity.findViewById(R.id.tv_loging).performClick();
        // A non-empty token is taken as the sign that the login has finished.
        waitFor(() -> !TextUtils.isEmpty(UserInfo.getToken()));
        return activity;
    }

    /** Logged in and the demo's role (server 21, role 12 "测试角色") reported. */
    private void loggedInWithRole() {
        MainActivity activity = loggedIn();
        // Counting before the click makes the wait end on the report this click sends, not on one
        // already counted.
        int roles = server.count("/report/gameRole");
        activity.findViewById(R.id.tv_role).performClick();
        waitFor(() -> server.count("/report/gameRole") > roles);
    }

    @Test
    public void lifecycleCallsReachAppLogAndDestroyCleansUpTheBall() {
        MainActivity activity = loggedIn();
        // The ball has to be showing first, so the check after onDestory sees it change from shown
        // to hidden.
        waitFor(() -> AttachViewController.getInstance().isFloatShow());
        // The AppLog stub records init as "init:" followed by the aid and the channel from
        // InitConfig.
        assertTrue(AppLog.events.contains("init:100200,demo"));
        // Cleared so the list holds only the next two calls, compared in exact order.
        AppLog.events.clear();
        ArkClubSdkApi.getInstance().onResume(activity);
        ArkClubSdkApi.getInstance().onPause(activity);
        idle();
        assertEquals(Arrays.asList("onResume:MainActivity", "onPause:MainActivity"), AppLog.events);

        ArkClubSdkApi.getInstance().onDestory();
        idle();
        assertTrue(Tracking.events.contains("exitSdk"));
        assertFalse(AttachViewController.getInstance().isFloatShow());
    }

    @Test
    public void openDebugSetsTheLogSwitchOnlyUntilTheApplicationInitHasRun() {
        // These run before startDemo, so the demo's Application init has not run yet.
        ArkClubSdkApi.getInstance().openDebug(true);
        assertTrue(LogUtils.getConfig().isLogSwitch());
        ArkClubSdkApi.getInstance().openDebug(false);
        assertFalse(LogUtils.getConfig().isLogSwitch());

        startDemo();
        // The switch is already off here, and after the demo's init openDebug(true) leaves it off.
        ArkClubSdkApi.getInstance().openDebug(true);
        assertFalse(LogUtils.getConfig().isLogSwitch());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void redEnvelopeCallsBindTheRoleEarnAGiftBindAlipayAndCashOut() {
        // The role must be reported first, because the getRole answer is checked against the
        // demo's role 12.
        loggedInWithRole();
        ArkApiManager api = ArkApiManager.getInstance();

        Result<ArkRedRoleInfoEntity> info = new Result<>();
        api.getRedRoleInfo(info);
        ArkRedRoleInfoEntity.Role role = answered(info, "/Gift/getRole").data.getRoles().get(0);
        assertEquals("12", role.getRole_id());
        assertEquals("测试角色", role.getRole_name());

        Result<ArkRedBindRoleEntity> bound = new Result<>();
        api.getRedBindRole(bound);
        assertEquals("12", answered(bound, "/Gift/bindRole").data.getRole_id());

        Result<ArkRedBindRoleEntity> task = new Result<>();
        api.bindRedTask("12", "t1", task);
        assertEquals("t1", answered(task, "/Gift/taskStatus").data.getTask_id());

        Result<ArkRedGiftListEntity> gifts = new Result<>();
        api.getRedGiftList("12", gifts);
        // The only gift listed belongs to task t1, which bindRedTask bound just before; the size
        // check below confirms there is no other gift.
        ArkRedGiftListEntity.Gift gift = answered(gifts, "/Gift/giftList").data.getList().get(0);
        assertEquals(1, gifts.data.getList().size());
        assertEquals("t1", gift.getTask_id());

        Result<Object> ali = new Result<>();
        api.realNameAuth("player@example.com", "张三", ali);
        assertNull(answered(ali, "/Gift/bindAli").error);
        // The first argument of realNameAuth is what reaches the server as user_ali_name.
        assertEquals("player@example.com", server.last("/Gift/bindAli").get("user_ali_name"));

        Result<Object> cash = new Result<>();
        api.submitRedMoney("12", "测试角色", "1", cash);
        // The refusal test below is refused a cash-out of the same amount 1 for lack of balance.
        // The steps this test has beyond that one are the role and task binding and the gift list,
        // so those steps are what let this cash-out through.
        assertNull(answered(cash, "/Gift/transfer").error);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cashOutIsRefusedWithTheServersCodeWithoutAlipayAndAboveTheBalance() {
        loggedInWithRole();
        ArkApiManager api = ArkApiManager.getInstance();

        Result<Object> noAlipay = new Result<>();
        api.submitRedMoney("12", "测试角色", "1", noAlipay);
        // No Alipay account is bound yet, so the server's code 3002 and its message arrive through
        // onError as the ApiException.
        assertEquals("3002", answered(noAlipay, "/Gift/transfer").error.getErrorCode());
        assertEquals("请先绑定支付宝", noAlipay.error.getMessage());

        Result<Object> ali = new Result<>();
        api.realNameAuth("player@example.com", "张三", ali);
        answered(ali, "/Gift/bindAli");
        Result<Object> tooMuch = new Result<>();
        api.submitRedMoney("12", "测试角色", "1", tooMuch);
        // Alipay is bound now, but no task was earned, so the same amount 1 gets code 3003.
        assertEquals("3003", answered(tooMuch, "/Gift/transfer").error.getErrorCode());
        assertEquals("余额不足", tooMuch.error.getMessage());
    }

    @Test
    public void caseLevelAdapterListsLevelsInYuanAndReusesItsViews() {
        MainActivity activity = startDemo();
        // The levels 10 and 50 are shown with the 元 suffix.
        CaseLevelAdapter adapter = new CaseLevelAdapter(activity, Arrays.asList(10, 50));
        FrameLayout parent = new FrameLayout(activity);
        View item = adapter.getView(0, null, parent);
        // The view id is looked up by its name "tv" at run time.
        TextView tv = item.findViewById(ArkResUtils.getResId(activity, "tv"));
        assertEquals("10元", tv.getText().toString());
        // Passing the first item back in as the convert view returns that same view, bound to
        // position 1, so the tv held above now shows 50元.
        assertSame(item, adapter.getView(1, item, parent));
        assertEquals("50元", tv.getText().toString());
    }

    @Test
    public void taskUtilsReadTheSystemAndCheckRThrowsWhileCheckDDoesNot() {
        MainActivity activity = startDemo();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, MainActivity.class);
        // The shadow ActivityManager gets a task list whose top activity is MainActivity, and
        // TaskUtils reads its answer from that list.
        shadowOf(activity.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        assertEquals(MainActivity.class.getName(), TaskUtils.getTopActivityClassName());

        assertFalse(TaskUtils.isKeyguardLocked());
        // Only the shadow's restricted-input-mode flag is set here, and the true expected next
        // shows that TaskUtils reads this flag.
        shadowOf(activity.getApplication().getSystemService(KeyguardManager.class)).setInRestrictedInputMode(true);
        assertTrue(TaskUtils.isKeyguardLocked());

        Check.d(false, "x");
        // fail also throws an AssertionError, which the catch below takes. Its message is not "x",
        // so the assertEquals there still fails the test if nothing was thrown before fail.
        try {
            Check.r(false, "x");
            fail("Check.r did not throw");
        } catch (AssertionError e) {
            assertEquals("x", e.getMessage());
        }
    }
}

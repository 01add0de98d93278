/*
 * Covers login, role reporting and logout through the demo app's buttons and ArkClubSdkApi.
 * Listeners added in startAndListen catch the results in user, userCode, error and loggedOut.
 * login() clears the previous result, clicks login and returns either the user id or the error
 * message, so tests can compare rounds as strings. useDevice() changes ANDROID_ID, and clearing
 * the user before restartApp shows whether the same visitor returns on the same device. The last
 * test sends a request through ApiClient to a local port with nothing listening and checks the
 * error code the callback receives.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.http.ApiClient;
import com.sdk.arksdk.http.callback.ApiCallback;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.http.callback.HttpSubscriber;
import com.sdk.arksdk.entity.SysInitEntity;
import com.sdk.arksdk.http.callback.ApiService;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Jobs 2, 7, 8: login(), setRole() and logout() from the demo app, and the HTTP error paths they rest on.
 */
public class LoginTest extends SdkTestBase {

    /**
     * The user from the last successful login, set by the login listener.
     */
    private ArkLoginUserInfo user;
    /**
     * The loginAction code of the last successful login.
     */
    private int userCode;
    private String error;
    private boolean loggedOut;

    /**
     * Starts the demo and registers login and logout listeners that write into the fields above;
     * idle() then runs queued start-up work.
     */
    private MainActivity startAndListen() {
        MainActivity activity = startDemo();
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo userInfo, int loginAction) {
                user = userInfo;
                userCode = loginAction;
            }

            @Override
            public void loginError(String msg, int loginAction) {
                error = msg;
            }
        });
        ArkClubSdkApi.getInstance().addLogoutListener(new ArkLogoutListener() {
            @Override
            public void logoutSuccess() {
                loggedOut = true;
            }

            @Override
            public void logoutError(String msg) {
            }
        });
        idle();
        return activity;
    }

    private String login(MainActivity activity) {
        // Both are reset first, so the wait below ends on this login's result and not on a
        // previous one.
        user = null;
        error = null;
        activity.findViewById(R.id.tv_loging).performClick();
        waitFor(() -> user != null || error != null);
        // Returns the user id on success and the error message otherwise, so a failure shows up as
        // a mismatched string.
        return user != null ? user.getUser_id() : error;
    }

    private static void useDevice(String androidId) {
        // Changes ANDROID_ID in the secure settings so later logins run as another device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    @Test
    public void visitorLoginSavesTheUserReportsItAndShowsTheBall() {
        MainActivity activity = startAndListen();
        int reports = server.count("/report/gameLogin");
        login(activity);
        // The login report can reach the server after the listener fires, so the test waits for it
        // separately.
        waitFor(() -> server.count("/report/gameLogin") > reports);

        assertEquals(UserInfo.getToken(), user.getToken());
        assertEquals(UserInfo.getUserId(), user.getUser_id());
        // A login from the demo button reports the UserStartUpLogin code.
        assertEquals(ArkLoginCodeEnum.UserStartUpLogin.getCode(), userCode);
        assertTrue(AttachViewController.getInstance().isFloatShow());
    }

    @Test
    public void eachDeviceHasItsOwnVisitor() throws Exception {
        useDevice("device-a");
        MainActivity activity = startAndListen();
        String first = login(activity);
        // Clears the stored user before the restart, so only the device ID can lead back to the
        // same visitor.
        UserInfo.clear();
        restartApp();
        assertEquals(first, login(startAndListen()));

        UserInfo.clear();
        useDevice("device-b");
        restartApp();
        // A new ANDROID_ID yields a different visitor id.
        assertNotEquals(first, login(startAndListen()));
    }

    @Test
    public void savedAccountLogsInWithItsPasswordAndAWrongOneIsRefused() {
        MainActivity activity = startAndListen();
        String visitor = login(activity);
        // After the first login an account is stored, so the second login goes through
        // /user/userLogin with that saved account as the username.
        int accountLogins = server.count("/user/userLogin");

        assertEquals(visitor, login(activity));
        assertEquals(accountLogins + 1, server.count("/user/userLogin"));
        assertEquals(UserInfo.getAccount(), server.last("/user/userLogin").get("username"));

        // Overwriting the stored password makes the next saved-account login fail with the
        // server's wrong-account-or-password message.
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("password", "wrong");
        assertEquals("账号或密码错误", login(activity));
    }

    @Test
    public void accountWithPhoneAndRealNameLastUsedElsewhereOpensPhoneLogin() {
        useDevice("device-c");
        MainActivity activity = startAndListen();
        login(activity);
        // A stored phone and real name send the next login through /user/userCheck; on the same
        // device it still ends in a normal start-up login.
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("phone", "13900000001");
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("real_name", "张三");
        int checks = server.count("/user/userCheck");

        login(activity);
        assertEquals(checks + 1, server.count("/user/userCheck"));
        assertEquals(ArkLoginCodeEnum.UserStartUpLogin.getCode(), userCode);
        // Drops whatever activity that login started, so the later assert sees only the next one.
        shadowOf(activity).getNextStartedActivity();

        // Written again so the next round starts from the same stored phone and real name, this
        // time on another device.
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("phone", "13900000001");
        ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put("real_name", "张三");
        useDevice("device-d");
        user = null;
        activity.findViewById(R.id.tv_loging).performClick();
        // Waits for the second check and for the activity it opens, because this path never calls
        // the login listener.
        waitFor(() -> server.count("/user/userCheck") == checks + 2 && shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArkAccountLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The phone-login screen opens with isCheckCurAccount false, and no login success arrives.
        assertFalse(intent.getBooleanExtra("isCheckCurAccount", true));
        assertEquals(null, user);
    }

    @Test
    public void roleReportReachesTheServer() {
        MainActivity activity = startAndListen();
        String userId = login(activity);
        int reports = server.count("/report/gameRole");
        activity.findViewById(R.id.tv_role).performClick();
        waitFor(() -> server.count("/report/gameRole") > reports);

        // The demo's role button sends server 21, level 55 and the listed role name, tied to the
        // logged-in user id.
        assertEquals(userId, server.last("/report/gameRole").get("uid"));
        assertEquals("21", server.last("/report/gameRole").get("server_id"));
        assertEquals("测试角色", server.last("/report/gameRole").get("role_name"));
        assertEquals("55", server.last("/report/gameRole").get("level"));
    }

    @Test
    public void logoutClearsTheUserHidesTheBallAndEndsTheToken() {
        MainActivity activity = startAndListen();
        login(activity);
        // Read before logout, because logout clears the stored token to "".
        String token = UserInfo.getToken();
        int logouts = server.count("/user/userlogOut");
        ArkClubSdkApi.getInstance().logout();
        waitFor(() -> server.count("/user/userlogOut") > logouts);

        assertTrue(loggedOut);
        assertEquals("", UserInfo.getToken());
        assertFalse(AttachViewController.getInstance().isFloatShow());
        // The logout request carries the token the user held before it was cleared.
        assertEquals(token, server.last("/user/userlogOut").get("token"));
    }

    @Test
    public void aServerThatIsDownReachesTheCallbackAsMinusOne() throws Exception {
        MainActivity activity = startDemo();
        int port;
        // Port 0 lets the system pick a free local port; the socket closes when the try ends,
        // leaving nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        // A copy of the client's Retrofit with only the base URL changed, so the rest of its setup
        // still applies to this request.
        ApiService down = ApiClient.getInstance().getRetrofit().newBuilder()
                .baseUrl("http://127.0.0.1:" + port + "/").build().create(ApiService.class);
        final ApiException[] seen = new ApiException[1];
        ApiClient.getInstance().subscribe(down.initSystem("1001", "sign", "1001"),
                new HttpSubscriber<SysInitEntity>(new ApiCallback<SysInitEntity>() {
                    @Override
                    public void onSuccess(SysInitEntity data) {
                    }

                    @Override
                    public void onError(ApiException exception) {
                        seen[0] = exception;
                    }
                }, activity, false));
        waitFor(() -> seen[0] != null);
        // A refused connection reaches onError with the error code "-1".
        assertEquals("-1", seen[0].getErrorCode());
    }
}

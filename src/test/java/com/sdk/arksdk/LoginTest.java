package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.R;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;

/**
 * Job 2: login() from the demo's login button.
 */
public class LoginTest extends SdkTestBase {

    private ArkLoginUserInfo user;
    private int userCode;
    private String error;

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
        idle();
        return activity;
    }

    @Test
    public void visitorLoginSavesTheUserReportsItAndShowsTheBall() {
        MainActivity activity = startAndListen();
        int reports = server.count("/report/gameLogin");
        activity.findViewById(R.id.tv_loging).performClick();
        waitFor(() -> user != null && server.count("/report/gameLogin") > reports);

        assertEquals(UserInfo.getToken(), user.getToken());
        assertEquals(UserInfo.getUserId(), user.getUser_id());
        assertEquals(ArkLoginCodeEnum.UserStartUpLogin.getCode(), userCode);
        assertTrue(AttachViewController.getInstance().isFloatShow());
    }
}

/*
 * Reports a successful login to the Tracking SDK with the user id stored by UserInfo, so it should
 * run after the user info has been saved.
 */
package com.sdk.arksdk.utils.tracking;

import android.app.Activity;

import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.utils.storage.UserInfo;

/**
 * 统计登录
 */
public class TrackingManager {

    private static final TrackingManager instance = new TrackingManager();

    public static TrackingManager getInstance() {
        return instance;
    }

    public void onUserLogin(Activity activity) {
        Tracking.setLoginSuccessBusiness(UserInfo.getUserId());
    }
}

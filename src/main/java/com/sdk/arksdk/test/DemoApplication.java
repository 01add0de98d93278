/*
 * Shows the required setup: the SDK's initAppliction is called from Application.onCreate with the
 * application and a screen orientation, here portrait.
 */
package com.sdk.arksdk.test;

import android.app.Application;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.UCOrientation;

/**
 * Demo的Application：SDK的Application初始化
 */
public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so that the Application is fully created before the SDK uses
        // it.
        ArkClubSdkApi.getInstance().initAppliction(this, UCOrientation.Portrait);
    }
}

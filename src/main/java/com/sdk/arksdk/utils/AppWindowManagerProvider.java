/*
 * Looks up four system services through the Application held by AppContextHolder and casts each to
 * its manager type; every getter needs AppContextHolder.init to have run, since before that
 * getApplication returns null.
 */
package com.sdk.arksdk.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * 系统服务
 */
public class AppWindowManagerProvider {

    public static SensorManager getSensorManager() {
        return (SensorManager) AppContextHolder.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) AppContextHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) AppContextHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static KeyguardManager getKeyguardManager() {
        return (KeyguardManager) AppContextHolder.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
    }
}

/*
 * Registers ActivityDetector for activity lifecycle callbacks on the stored Application once; a
 * call made before AppContextHolder.init, or repeated with the same Application, does nothing, so
 * the callbacks are never registered twice.
 */
package com.sdk.arksdk.utils;

import android.app.Application;

import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;

/**
 * 注册Activity生命周期监听，悬浮球据此找到顶层Activity
 */
public class SdkInitHelper {

    private static Application registered;

    public static void init() {
        Application application = AppContextHolder.getApplication();
        if (application == null || application == registered) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(ActivityDetector.getInstance());
    }
}

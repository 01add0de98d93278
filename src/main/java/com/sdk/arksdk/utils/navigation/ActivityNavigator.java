/*
 * Starts a given activity class through one shared instance, from the passed activity when there
 * is one, otherwise from the stored Application.
 */
package com.sdk.arksdk.utils.navigation;

import android.app.Activity;
import android.content.Intent;

import com.sdk.arksdk.utils.AppContextHolder;

/**
 * 打开SDK界面
 */
public class ActivityNavigator {

    private static final ActivityNavigator instance = new ActivityNavigator();

    public static ActivityNavigator getInstance() {
        return instance;
    }

    public void startActivity(Activity activity, Class<?> target) {
        startActivityWithIntent(activity, target, new Intent());
    }

    public void startActivityWithIntent(Activity activity, Class<?> target, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent.setClass(activity, target));
        } else {
            // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // required here; this branch also needs AppContextHolder.init to have run.
            AppContextHolder.getApplication().startActivity(intent
                    .setClass(AppContextHolder.getApplication(), target)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

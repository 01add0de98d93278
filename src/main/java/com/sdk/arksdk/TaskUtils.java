/*
 * Queries system services for the activity at the top of the current task and for whether the
 * keyguard restricts input. The top-activity lookups return null instead of throwing.
 */
package com.sdk.arksdk;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.sdk.arksdk.utils.AppWindowManagerProvider;

import java.util.List;

public class TaskUtils {

    /**
     * Asks for at most one running task; since Android 5.0 the platform limits getRunningTasks to
     * the caller's own tasks. Returns null when the list is null or empty, when the entry is null,
     * or when the call throws.
     */
    public static ComponentName getTopActivity() {
        ComponentName componentName = null;
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = AppWindowManagerProvider.getActivityManager()
                    .getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                if (runningTaskInfo != null) {
                    componentName = runningTaskInfo.topActivity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentName;
    }

    /**
     * Returns null whenever getTopActivity found nothing.
     */
    public static String getTopActivityClassName() {
        ComponentName topActivity = getTopActivity();
        if (topActivity != null) {
            return topActivity.getClassName();
        }
        return null;
    }


    public static boolean isKeyguardLocked() {
        return AppWindowManagerProvider.getKeyguardManager().inKeyguardRestrictedInputMode();
    }

}

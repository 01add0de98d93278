/*
 * Tracks which activity is on top and whether the app is in the foreground by listening to
 * lifecycle callbacks, and relays each change to registered listeners. The top activity is held
 * through a weak reference that is set on resume and cleared on destroy. A started counter reports
 * foreground on the first start and background when the last activity stops.
 * getTopActivityByReflection falls back to ActivityThread's internal records when nothing is
 * recorded, and listeners are copied before each dispatch, so a callback may register or
 * unregister listeners.
 */
package com.sdk.arksdk.ui.widget.floatview.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记录栈顶 Activity 与前台状态，由 SdkInitHelper.init() 注册到 Application
 */
public class ActivityDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly; the static lookup reads this instance's fields directly.
     */
    private static final ActivityDetector instance = new ActivityDetector();

    /**
     * Weak, so a recorded activity can still be garbage-collected once it is gone.
     */
    private WeakReference<Activity> topActivity;
    /**
     * Counts activities started but not yet stopped; it is only correct if the detector is
     * registered before the first activity starts.
     */
    private int startedCount = 0;
    /**
     * Not synchronized; lifecycle callbacks arrive on the main thread, so registration belongs
     * there too.
     */
    private final List<ActivityChangedListener> listeners = new ArrayList<>();

    public static ActivityDetector getInstance() {
        return instance;
    }

    public interface ActivityChangedListener {
        void onChanged(Activity oldTop, Activity newTop);

        void onDestroy(Activity activity);

        void onPaused(Activity activity);

        void onForegroundChanged(boolean foreground, Activity activity);
    }

    public void registerActivityChangedListener(ActivityChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterActivityChangedListener(ActivityChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * 生命周期回调记录的栈顶 Activity；没有记录时用 ActivityThread 反射取未暂停的那个。
     * 正在结束或已销毁的 Activity 不返回。
     */
    public static Activity getTopActivityByReflection() {
        Activity activity = instance.topActivity != null ? instance.topActivity.get() : null;
        if (activity == null) {
            activity = reflectTopActivity();
        }
        // Filters out finishing or destroyed activities whichever source produced them;
        // isDestroyed needs API 17.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    private static Activity reflectTopActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            // Returns the first record whose paused flag is false; if several are unpaused, the
            // map's iteration order decides which one.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing hidden field, is printed and yields null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the 0-to-1 step notifies: going from 0 to 1 fires foreground true, and going from 1
        // to 2 fires nothing.
        if (startedCount == 1) {
            for (ActivityChangedListener listener : new ArrayList<>(listeners)) {
                listener.onForegroundChanged(true, activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Activity old = topActivity != null ? topActivity.get() : null;
        topActivity = new WeakReference<>(activity);
        // Resuming the activity that is already recorded, for example after a dialog closes, does
        // not notify.
        if (old != activity) {
            for (ActivityChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(old, activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause is forwarded, and the recorded top is left unchanged.
        for (ActivityChangedListener listener : new ArrayList<>(listeners)) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the 1-to-0 step reports background. When switching between two activities, the next
        // one starts before the old one stops, so the count stays above 0.
        if (startedCount == 0) {
            for (ActivityChangedListener listener : new ArrayList<>(listeners)) {
                listener.onForegroundChanged(false, activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the record only when the destroyed activity is the recorded top, so a later
        // lookup falls back to reflection.
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
        for (ActivityChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestroy(activity);
        }
    }
}

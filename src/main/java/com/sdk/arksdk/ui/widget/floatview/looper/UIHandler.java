/*
 * Posts runnables to the main thread's queue from any thread, through one static Handler bound to
 * the main Looper.
 */
package com.sdk.arksdk.ui.widget.floatview.looper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * removeBefore 为 true 时先移除同一个 Runnable 尚未执行的投递
     */
    public static void postDelayed(Runnable r, long delayMillis, boolean removeBefore) {
        // Removing first turns repeated calls into a restart. If the same Runnable is posted at 0
        // ms and again at 200 ms, each with a 500 ms delay, it runs once, at 700 ms.
        if (removeBefore) {
            handler.removeCallbacks(r);
        }
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}

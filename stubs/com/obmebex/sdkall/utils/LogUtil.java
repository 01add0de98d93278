// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "sdkall";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

// Stand-in for the RangersAppLog (ByteDance) analytics SDK, which is not on Maven Central: it sends
// nothing, it only records each call in events so a test can read what the SDK reported.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        events.add("init:" + config.getAid() + "," + config.getChannel());
    }

    public static void onResume(Activity activity) {
        events.add("onResume:" + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        events.add("onPause:" + activity.getClass().getSimpleName());
    }
}

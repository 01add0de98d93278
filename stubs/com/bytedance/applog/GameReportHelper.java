// Stand-in for the RangersAppLog (ByteDance) game event helper, which is not on Maven Central: each
// event is recorded in AppLog.events.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("onEventRegister:" + method + "," + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.events.add("onEventPurchase:" + type + "," + name + "," + id + "," + num + "," + channel
                + "," + currency + "," + success + "," + amount);
    }
}

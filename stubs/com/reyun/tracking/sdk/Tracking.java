// Stand-in for the Reyun TrackingIO analytics SDK, which is not on Maven Central: it sends nothing,
// it only records each call in events so a test can read what the SDK reported.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
        events.add("initWithKeyAndChannelId:" + appKey + "," + channel);
    }

    public static void setRegisterWithAccountID(String accountId) {
        events.add("setRegisterWithAccountID:" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        events.add("setLoginSuccessBusiness:" + accountId);
    }

    public static void setOrder(String txId, String currency, float amount) {
        events.add("setOrder:" + txId + "," + currency + "," + amount);
    }

    public static void setPayment(String txId, String payType, String currency, float amount) {
        events.add("setPayment:" + txId + "," + payType + "," + currency + "," + amount);
    }

    public static void exitSdk() {
        events.add("exitSdk");
    }
}

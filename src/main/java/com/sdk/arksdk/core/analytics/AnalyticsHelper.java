/*
 * Wraps the AppLog analytics library so that every call is a no-op unless init was given both an
 * app id and a channel. init configures and starts AppLog. The lifecycle hooks and event reporters
 * then forward to AppLog and GameReportHelper only while the static enabled flag is true. Calls
 * made before init, or after an init with a missing value, are dropped silently.
 */
package com.sdk.arksdk.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.math.BigDecimal;

/**
 * @Description: 数据分析辅助类
 */
public class AnalyticsHelper {

    /**
     * Starts false, so every method is inert until init succeeds; a later init with an empty value
     * sets it back to false.
     */
    private static boolean enabled = false;

    public static void init(Application application, String appId, String channel) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            enabled = false;
            return;
        }
        enabled = true;

        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);

        AppLog.init(application, config);
    }

    public static void onResume(Activity activity) {
        if (!enabled) {
            return;
        }
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (!enabled) {
            return;
        }
        AppLog.onPause(activity);
    }

    public static void onWechatRegister() {
        if (!enabled) {
            return;
        }
        // Reports a registration whose method is labelled "wechat", always marked as successful.
        GameReportHelper.onEventRegister("wechat", true);
    }

    public static void reportPurchase(String content_type,
                                      String content_name,
                                      String content_id,
                                      int content_num,
                                      String payment_channel,
                                      String currency,
                                      boolean is_success,
                                      int currency_amount) {
        if (!enabled) {
            return;
        }
        GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num,
                payment_channel, currency, is_success, currency_amount);
    }

    public static void reportPurchaseInCents(String product_name,
                                             String product_id,
                                             String product_count,
                                             String payment_channel,
                                             int cent_price) {
        if (!enabled) {
            return;
        }
        // Converts cents to yuan with two decimals, e.g. 1999 becomes 19.99; intValue then drops
        // the fraction, so 19 is reported.
        BigDecimal yuan = new BigDecimal(cent_price).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        // An empty product_count is reported as one, while a non-numeric one makes parseInt throw
        // NumberFormatException out of this method. The content type is left empty and the
        // purchase is always marked successful.
        GameReportHelper.onEventPurchase("", product_name, product_id,
                Integer.parseInt(TextUtils.isEmpty(product_count) ? "1" : product_count),
                payment_channel, "¥", true, yuan.intValue());
    }
}

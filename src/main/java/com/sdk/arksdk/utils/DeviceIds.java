/*
 * Gathers device facts for requests: model and OS version from Build, ANDROID_ID, the Wi-Fi MAC,
 * an IP address, the HTTP user agent and a unique id. The unique id prefers the static oaid, which
 * callers fill in, and otherwise falls back to a random UUID kept in the device store.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceIds {

    /**
     * Empty until set from outside; getUniqueId uses it only once it is non-empty.
     */
    public static String oaid = "";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 有oaid时用oaid，否则为首次使用时生成并保存的id
     */
    public static String getUniqueId() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // The UUID is generated once and saved, so later calls, and later launches until app data
        // is cleared, return the same value.
        ArkSpStore store = ArkSpStore.getInstance(ArkConfigKeys.deviceSpName);
        String id = store.getString("unique_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            store.put("unique_id", id);
        }
        return id;
    }

    public static String getDeviceNo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only interfaces whose name starts with wlan and that have a non-empty hardware
                // address count; the first such one is returned.
                if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints each byte as two lowercase hex digits, negatives included,
                    // followed by a colon; the trailing colon is cut off below, so bytes 0x0a and
                    // 0xff give 0a:ff.
                    builder.append(String.format("%02x:", b));
                }
                return builder.substring(0, builder.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        return NetworkUtils.getIPAddress(true);
    }

    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent", "");
    }
}

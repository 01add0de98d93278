/*
 * Process-wide static settings: a fixed log tag and server address, plus mutable fields that
 * ArkSdk and SdkManager set at runtime.
 */
package com.sdk.arksdk.config;

import android.os.Environment;

/**
 * 存储配置信息
 */
public class Config {

    public static final String logTag = "ArkClubSDK";

    /**
     * 服务器域名，可用系统属性 arksdk.server.host 指定
     */
    public final static String serverHost = System.getProperty("arksdk.server.host", "http://sdk-server.example");


    /**
     * 服务器地址
     */
    public final static String serverUrl = serverHost + "/";


    // 60分钟
    public final static int timeoutMillis = 60 * 60 * 1000;

    // 调试模式
    public static boolean debugMode = false;

    /**
     * ArkSdk.initSdk sets this to 0 and pollLimit to 200.
     */
    public static int pollStart = 0;

    public static int pollLimit = 0;

    // 手机SIM卡状态
    public static String simState = "nocard";

    // Msa最低sdk版本
    public static int minSdkVersion = 28;

    /**
     * Built from the external storage root once, when the class loads.
     */
    public static String deviceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DeviceArk/";

    /**
     * The system-property server host above is also read only once, at class load, so setting the
     * property later has no effect.
     */
    public static String deviceIdFile = deviceDir + "ArkDeviceID.txt";

    /**
     * Empty means SdkManager.loadBackground uses the bundled drawable; the portrait path works the
     * same way.
     */
    public static String landscapeBgPath = "";

    public static String portraitBgPath = "";

}

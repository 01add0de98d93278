/*
 * Holds two public, mutable static strings: an app key and a package name.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstantce {
    public static String appkey = "YOUR_APP_KEY";
    public static String PACK = "com.rallenor.and.grbta01";
}

// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformUserId;
}

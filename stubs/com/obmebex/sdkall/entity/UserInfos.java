// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.entity;

public class UserInfos {

    private final String userId;

    public UserInfos(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserInfos{userId=" + userId + "}";
    }
}

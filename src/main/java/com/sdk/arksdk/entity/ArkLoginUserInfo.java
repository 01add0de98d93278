/*
 * Exposes only getters and has no setters or constructor, so its two fields can only be filled by
 * reflection-based parsing such as Gson.
 */
package com.sdk.arksdk.entity;

/**
 * 登录成功回调给游戏的用户信息
 */
public class ArkLoginUserInfo {
    private String user_id;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}

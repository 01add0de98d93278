/*
 * Holds the full user record the server returns. ArkRealNameActivity hands it to
 * UserInfo.saveUserInfo after a successful real-name update. The class has only getters, so every
 * value comes from JSON parsing, and each field name must equal the server's key.
 */
package com.sdk.arksdk.entity;

/**
 * 服务器返回的用户信息
 */
public class ArkLoginUserInfoEntity {
    private String user_id;
    private String username;
    private String password;
    private String token;
    private String phone;
    private String real_name;
    private String qq;
    private String user_type;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getQq() {
        return qq;
    }

    public String getUser_type() {
        return user_type;
    }
}

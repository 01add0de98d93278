/*
 * Saves the logged-in user's fields into the user store and reads them back one at a time, each
 * getter returning an empty string when nothing is stored; it also reads the game id from the
 * config store and the activated flag from the activation store.
 */
package com.sdk.arksdk.utils.storage;

import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;

/**
 * 当前登录用户和游戏配置的读取
 */
public class UserInfo {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_QQ = "qq";
    private static final String KEY_USER_TYPE = "user_type";

    private static ArkSpStore user() {
        return ArkSpStore.getInstance(ArkConfigKeys.SP_NAME);
    }

    public static void saveUserInfo(ArkLoginUserInfoEntity entity) {
        // A null entity leaves whatever was stored before untouched.
        if (entity == null) {
            return;
        }
        ArkSpStore store = user();
        store.put(KEY_USER_ID, entity.getUser_id());
        // The username is written under both the username and account keys, so getAccount returns
        // it after this save.
        store.put(ArkConfigKeys.KEY_USERNAME, entity.getUsername());
        store.put(ArkConfigKeys.KEY_ACCOUNT, entity.getUsername());
        store.put(KEY_PASSWORD, entity.getPassword());
        store.put(KEY_TOKEN, entity.getToken());
        store.put(KEY_PHONE, entity.getPhone());
        store.put(KEY_REAL_NAME, entity.getReal_name());
        store.put(KEY_QQ, entity.getQq());
        store.put(KEY_USER_TYPE, entity.getUser_type());
    }

    /**
     * Clears only the user file; the game id, sign key and activation flag live in other files and
     * survive this call.
     */
    public static void clear() {
        user().clear();
    }

    public static String getUserId() {
        return user().getString(KEY_USER_ID);
    }

    public static String getAccount() {
        return user().getString(ArkConfigKeys.KEY_ACCOUNT);
    }

    public static String getPassword() {
        return user().getString(KEY_PASSWORD);
    }

    public static String getToken() {
        return user().getString(KEY_TOKEN);
    }

    public static String getPhone() {
        return user().getString(KEY_PHONE);
    }

    public static String getRealName() {
        return user().getString(KEY_REAL_NAME);
    }

    public static String getQq() {
        return user().getString(KEY_QQ);
    }

    public static String getUserType() {
        return user().getString(KEY_USER_TYPE);
    }

    /**
     * 配置文件中的 ArkGameID
     */
    public static String getAppId() {
        return ArkSpStore.getInstance(ArkConfigKeys.configSpName).getString(ArkConfigKeys.gameIdKey);
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean isActivated() {
        return ArkSpStore.getInstance(ArkConfigKeys.ACTIVATE_SP_NAME).getBoolean(ArkConfigKeys.KEY_ACTIVATED);
    }
}

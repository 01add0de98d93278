/*
 * Names the four SharedPreferences files the SDK uses, for config, device, activation and the
 * logged-in user, together with the keys read and written in them through ArkSpStore.
 */
package com.sdk.arksdk.utils.storage;

/**
 * 本地存储的文件名和键名
 */
public class ArkConfigKeys {
    /** 游戏配置 */
    public static final String configSpName = "ark_config";
    public static final String gameIdKey = "ark_game_id";
    public static final String signKey = "ark_sign";

    /** 设备信息 */
    public static final String deviceSpName = "ark_device";
    public static final String oaidKey = "oaid";

    /** 激活状态 */
    public static final String ACTIVATE_SP_NAME = "ark_activate";
    public static final String KEY_ACTIVATED = "activated";

    /** 当前登录的用户 */
    public static final String SP_NAME = "ark_user";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_ACCOUNT = "account";
}

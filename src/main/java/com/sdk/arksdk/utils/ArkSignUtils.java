/*
 * Signs a request string with HmacMD5, keyed by the value stored under ArkConfigKeys.signKey in
 * the config store, and returns the digest as lowercase hex.
 */
package com.sdk.arksdk.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;

/**
 * 请求签名：以配置的 ArkSign 为密钥做 HmacMD5
 */
public class ArkSignUtils {

    public static String sign(String content) {
        String key = ArkSpStore.getInstance(ArkConfigKeys.configSpName).getString(ArkConfigKeys.signKey);
        return EncryptUtils.encryptHmacMD5ToString(content, key).toLowerCase();
    }
}

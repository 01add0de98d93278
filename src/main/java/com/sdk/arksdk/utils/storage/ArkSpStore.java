/*
 * Wraps one named private SharedPreferences file with string and boolean reads and writes;
 * getInstance builds a new wrapper on each call, so all state lives in the file.
 */
package com.sdk.arksdk.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.arksdk.utils.AppContextHolder;

/**
 * SharedPreferences 存储
 */
public class ArkSpStore {

    private final String spName;

    private ArkSpStore(String spName) {
        this.spName = spName;
    }

    public static ArkSpStore getInstance(String spName) {
        return new ArkSpStore(spName);
    }

    private SharedPreferences sp() {
        // Resolved through the stored Application on every call, so AppContextHolder.init must run
        // before any read or write.
        return AppContextHolder.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}

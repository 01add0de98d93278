/*
 * Keeps the Application passed to init in a static field for the rest of the SDK, initialising
 * utilcode's Utils with it, and serialises values to JSON or to a sorted query string;
 * getApplication returns null until init has run.
 */
package com.sdk.arksdk.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeSet;

/**
 * 保存Application，提供参数的序列化
 */
public class AppContextHolder {

    private static Application application;

    public static void init(Application app) {
        application = app;
        Utils.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * 按键名排序拼成 key=value&key=value
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The keys are copied into a TreeSet so pairs come out in ascending key order whatever the
        // map's order; e.g. {b=2, a=null} gives a=&b=2, with a null value written as empty.
        for (String key : new TreeSet<>(params.keySet())) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(params.get(key) == null ? "" : params.get(key));
        }
        return builder.toString();
    }
}

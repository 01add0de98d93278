/*
 * Resolves resources by name inside the calling app's package, so layouts, view ids, images and
 * colours are found without compile-time R constants.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找资源id
 */
public class ArkResUtils {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and the int getters
     * pass that 0 on; the two Drawable getters hand it to getDrawable, which throws
     * Resources.NotFoundException.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static Integer getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static Drawable getBackgroundDrawable(Context context, String name) {
        return context.getResources().getDrawable(getIdentifier(context, name, "mipmap"));
    }

    public static Drawable getIconDrawable(Context context, String name) {
        return context.getResources().getDrawable(getIdentifier(context, name, "drawable"));
    }

    public static int getColorResId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }
}

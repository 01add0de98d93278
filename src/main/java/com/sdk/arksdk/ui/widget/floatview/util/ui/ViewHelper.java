/*
 * Small static helpers that build layout params and set backgrounds.
 */
package com.sdk.arksdk.ui.widget.floatview.util.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewHelper {

    /**
     * Each call returns a new params object, so callers may change it freely.
     */
    public static FrameLayout.LayoutParams frameParamsWrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // View.setBackground needs API 16.
        view.setBackground(drawable);
    }

    /**
     * w and h take pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static LinearLayout.LayoutParams linearLayoutParams(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

    public static LinearLayout.LayoutParams linearParamsWrapContent() {
        return linearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

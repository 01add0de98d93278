/*
 * Invoked by SdkFloatButton when the logo is tapped.
 */
package com.sdk.arksdk.ui.widget.floatview.listener;

/**
 * 浮球点击回调
 */
public interface OnFloatViewListener {

    void onClick();
}

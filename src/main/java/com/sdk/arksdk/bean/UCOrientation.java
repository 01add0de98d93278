/*
 * Lists the four screen orientations accepted at SDK setup; DemoApplication passes Portrait.
 */
package com.sdk.arksdk.bean;

/**
 * 游戏屏幕方向
 */
public enum UCOrientation {
    Portrait, Landscape, SensorLandscape, SensorPortrait
}

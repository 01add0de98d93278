/*
 * Holds the two background image URLs from the init reply; either one is null if the reply omits
 * it.
 */
package com.sdk.arksdk.entity;

/**
 * 初始化配置：横竖屏背景图地址
 */
public class SysInitEntity {
    private String horizontalUrl;
    private String verticalUrl;

    public String getHorizontalUrl() {
        return horizontalUrl;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }
}

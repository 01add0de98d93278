/*
 * Holds the single mweb_url string parsed from the WeChat payment reply.
 */
package com.sdk.arksdk.entity;

/**
 * 微信H5支付页面地址
 */
public class WxPayEntity {
    private String mweb_url;

    public String getMweb_url() {
        return mweb_url;
    }
}

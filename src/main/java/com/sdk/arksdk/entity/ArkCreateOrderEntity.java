/*
 * Gson fills both fields from the create-order reply. pay_type may list several codes, and
 * ArkWXPayActivity queries with code 3.
 */
package com.sdk.arksdk.entity;

/**
 * 创建订单结果：订单号和开放的支付方式（1 支付宝，3 微信）
 */
public class ArkCreateOrderEntity {
    private String order_no;
    private int[] pay_type;

    public String getOrder_no() {
        return order_no;
    }

    public int[] getPay_type() {
        return pay_type;
    }
}

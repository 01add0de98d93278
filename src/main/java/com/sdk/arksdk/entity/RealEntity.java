/*
 * The field is capitalized to match the reply key exactly, because Gson maps by field name.
 */
package com.sdk.arksdk.entity;

/**
 * 是否弹出实名认证，"1"为弹出
 */
public class RealEntity {
    private String IsTan;

    public String getIsTan() {
        return IsTan;
    }
}

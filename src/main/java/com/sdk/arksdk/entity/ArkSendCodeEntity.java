package com.sdk.arksdk.entity;

/**
 * 发送验证码结果
 */
public class ArkSendCodeEntity {
}

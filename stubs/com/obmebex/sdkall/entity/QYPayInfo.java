// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.entity;

public class QYPayInfo {

    private final int money;
    private final String productId;
    private final String productName;

    public QYPayInfo(int money, String productId, String productName) {
        this.money = money;
        this.productId = productId;
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}

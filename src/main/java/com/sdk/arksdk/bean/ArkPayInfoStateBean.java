/*
 * Holds one order's state as a Gson-mapped bean. ArkWXPayActivity rebuilds it from the "pur_data"
 * extra, then reads the order number, price and product fields to query the order and report the
 * purchase. Gson matches JSON keys to these exact field names, so renaming a field leaves it unset
 * without any error.
 */
package com.sdk.arksdk.bean;

/**
 * 订单信息，以json传给支付界面
 */
public class ArkPayInfoStateBean {
    private boolean ali;
    private boolean wx;
    /**
     * Order number; ArkWXPayActivity sends it as order_no when it queries the WeChat payment
     * result.
     */
    private String orderOn;
    /**
     * Price in cents: ArkWXPayActivity divides it by 100 for tracking, so 600 becomes 6.00, and
     * passes the raw 600 to analytics.
     */
    private int price;
    private String product_count;
    private String product_id;
    private String product_name;

    public boolean isAli() {
        return ali;
    }

    public void setAli(boolean ali) {
        this.ali = ali;
    }

    public boolean isWx() {
        return wx;
    }

    public void setWx(boolean wx) {
        this.wx = wx;
    }

    public String getOrderOn() {
        return orderOn;
    }

    public void setOrderOn(String orderOn) {
        this.orderOn = orderOn;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}

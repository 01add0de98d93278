/*
 * Carries a game purchase request: the game's own order id, product details, an extra string and
 * the paying role. ArkRealNameActivity rebuilds it with Gson from the PayDataJsonName extra and
 * passes it to ArkApiManager.createPayOrder after real-name verification succeeds. The field names
 * therefore double as JSON keys and must match whatever serialized the object.
 */
package com.sdk.arksdk.bean;

/**
 * 支付参数，价格单位为分
 */
public class ArkPayParam {
    private String cp_order_id;
    private String product_id;
    private String product_name;
    /**
     * Held as an int number of cents, so 6.00 yuan is 600 and fractions of a cent cannot be
     * expressed.
     */
    private int product_price;
    private String product_desc;
    /**
     * The count is kept as text rather than a number.
     */
    private String product_count;
    private String ext;
    /**
     * The paying role as a nested object; Gson writes and reads it as a nested JSON object inside
     * this one.
     */
    private ArkRoleInfo arkRoleInfo;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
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

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public ArkRoleInfo getArkRoleInfo() {
        return arkRoleInfo;
    }

    public void setArkRoleInfo(ArkRoleInfo arkRoleInfo) {
        this.arkRoleInfo = arkRoleInfo;
    }
}

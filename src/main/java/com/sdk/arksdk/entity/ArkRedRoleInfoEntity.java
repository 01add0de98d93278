/*
 * Models the red-packet summary from the server: a balance, an Alipay account name and the roles
 * reported so far. Each nested Role exposes only its id and name through getters. Keys missing
 * from the reply leave their fields null.
 */
package com.sdk.arksdk.entity;

import java.util.List;

/**
 * 用户红包信息：余额、绑定的支付宝账号和已上报的角色
 */
public class ArkRedRoleInfoEntity {
    /**
     * The balance is held as text, so parse it before doing any arithmetic.
     */
    private String money;
    private String ali_name;
    private List<Role> roles;

    public String getMoney() {
        return money;
    }

    public String getAli_name() {
        return ali_name;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public static class Role {
        private String server_id;
        private String server_name;
        private String role_id;
        private String role_name;
        private String level;

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}

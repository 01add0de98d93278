/*
 * Wraps the list of red packets a role received; each Gift exposes its task id and its money
 * amount as text. Gson leaves the list null when the reply has no list key.
 */
package com.sdk.arksdk.entity;

import java.util.List;

/**
 * 角色领取的红包记录
 */
public class ArkRedGiftListEntity {
    private List<Gift> list;

    public List<Gift> getList() {
        return list;
    }

    public static class Gift {
        private String task_id;
        private String role_id;
        private String money;

        public String getTask_id() {
            return task_id;
        }

        public String getMoney() {
            return money;
        }
    }
}

/*
 * Role id, task id and status are readable through getters, all as text. Status is kept as the raw
 * string from the reply.
 */
package com.sdk.arksdk.entity;

/**
 * 红包绑定的角色及任务状态
 */
public class ArkRedBindRoleEntity {
    private String role_id;
    private String role_name;
    private String server_name;
    private String task_id;
    private String status;

    public String getRole_id() {
        return role_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getStatus() {
        return status;
    }
}

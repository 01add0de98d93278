/*
 * Describes the player's current server and role as plain strings and is nested in ArkPayParam, so
 * each payment names the role it is for. Every value is a String, including level and VIP rank, so
 * callers pass numbers as text.
 */
package com.sdk.arksdk.bean;

/**
 * 游戏角色信息
 */
public class ArkRoleInfo {
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * Level and VIP rank stay text; parse them before comparing them as numbers, since "10" sorts
     * before "9" as a string.
     */
    private String role_level;
    private String role_vip;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }
}

// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.entity;

/**
 * Holds eight role values fixed at construction and returns each one unchanged from its getter.
 */
public class RoleInfos {

    private final int infoType;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vip;
    private final String balance;

    public RoleInfos(int infoType, String serverId, String serverName, String roleId, String roleName,
                     String roleLevel, String vip, String balance) {
        this.infoType = infoType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vip = vip;
        this.balance = balance;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getBalance() {
        return balance;
    }
}

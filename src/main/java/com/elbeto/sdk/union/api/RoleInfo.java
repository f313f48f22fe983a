/*
 * Plain holder of a game role's server, identity, level and power that the game passes to
 * JzUnionSDK.reportRoleInfo and exit; every value but type is a string.
 */
package com.elbeto.sdk.union.api;

/**
 * The game's role, reported on create, login and level-up, and on exit.
 */
public class RoleInfo {
    /**
     * An int with no checks here; its meaning is left to the plugin that reads it.
     */
    private int type;
    /**
     * The plugin keeps the reported role: JzUnionSDKTest expects a later pay to take serverId and
     * serverName from it.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text; JzUnionSDKTest expects an empty level to be reported as 0.
     */
    private String roleLevel;
    private String rolePower;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}

/*
 * Plain holder of one purchase request that the game fills and passes to JzUnionSDK.pay; every
 * field starts null, and the holder itself requires none of them.
 */
package com.elbeto.sdk.union.api;

/**
 * What the game pays for: the server's order data, the product and the paying role.
 */
public class PayInfo {
    /**
     * JzUnionSDKTest expects JSON holding money and attach; empty data, or money that is not a
     * whole number such as 6.00, makes pay fail without reaching BMApi.
     */
    private String serverPayData;
    private String productId;
    private String productName;
    /**
     * Expected to be numeric: JzUnionSDKTest shows a value like s1 failing the payment before
     * BMApi is called.
     */
    private String serverId;
    private String serverName;
    /**
     * When set, roleId wins over the last reported role; server and role fields left null fall
     * back to that role, per JzUnionSDKTest.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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
}

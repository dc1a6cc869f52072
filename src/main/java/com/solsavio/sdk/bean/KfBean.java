/*
 * Built with chained setters without a set prefix, then passed to JsonUtility.toParams for the
 * /system/kf request in GrConnectSDK.getKfAddress.
 */
package com.solsavio.sdk.bean;

/**
 * Who asks for the customer service address.
 */
public class KfBean {

    private String userName;
    private String roleId;
    private String roleName;
    private String serverName;

    public KfBean userName(String userName) {
        this.userName = userName;
        return this;
    }

    public KfBean roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public KfBean roleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public KfBean serverName(String serverName) {
        this.serverName = serverName;
        return this;
    }
}

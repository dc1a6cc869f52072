/*
 * Holds one payment request built by chained setters, so a request can be written as one
 * expression. Only the order id and the price have getters here; every other field is write-only
 * in this class.
 */
package com.solsavio.sdk.bean;

/**
 * What the game pays for; price is in fen. The order id comes from the server.
 */
public class GrPayParams {

    /**
     * Null until a setter stores it; nothing here fills it.
     */
    private String orderID;
    /**
     * Fen, not yuan: 600 means 6.00 yuan. As an int it tops out at 2147483647 fen.
     */
    private int price;
    private String productId;
    private String productName;
    private String serverId;
    private String roleId;
    private String roleName;
    private String extension;
    private String roleCreateTime;
    private String power;
    private String profession;
    /**
     * An int, while GrUserExtraData keeps gender as a string.
     */
    private int roleSex;
    /**
     * Kept as a string, so no number format is checked here.
     */
    private String moneyNum;

    public String getOrderID() {
        return orderID;
    }

    /**
     * Returns this, as every setter in this class does, so calls chain.
     */
    public GrPayParams setOrderID(String orderID) {
        this.orderID = orderID;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public GrPayParams setPrice(int price) {
        this.price = price;
        return this;
    }

    public GrPayParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public GrPayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public GrPayParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GrPayParams setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GrPayParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GrPayParams setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public GrPayParams setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public GrPayParams setPower(String power) {
        this.power = power;
        return this;
    }

    public GrPayParams setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public GrPayParams setRoleSex(int roleSex) {
        this.roleSex = roleSex;
        return this;
    }

    public GrPayParams setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
        return this;
    }
}

/*
 * Collects a game role's details through chained setters and turns them into text for the server:
 * toString converts the object with JsonUtility.toParams and prints the result. Every value is a
 * string, so level, power and money pass through unchecked.
 */
package com.solsavio.sdk.bean;

import com.solsavio.sdk.net.json.JsonUtility;

/**
 * The game's role data; gender is "男" or "女".
 */
public class GrUserExtraData {

    private String roleId;
    private String roleName;
    /**
     * A string, so a level such as 35 is passed as "35".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Stored as given; nothing here checks that it is one of the two values.
     */
    private String gender;
    private String roleCreateTime;
    private String power;
    private String profession;
    private String moneyNum;

    /**
     * Returns this so calls chain; only the later fields have getters.
     */
    public GrUserExtraData setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GrUserExtraData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GrUserExtraData setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GrUserExtraData setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GrUserExtraData setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public GrUserExtraData setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public GrUserExtraData setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public String getPower() {
        return power;
    }

    public GrUserExtraData setPower(String power) {
        this.power = power;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public GrUserExtraData setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public GrUserExtraData setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
        return this;
    }

    /**
     * The text depends on JsonUtility.toParams, including how fields left unset as null appear.
     */
    @Override
    public String toString() {
        return JsonUtility.toParams(this).toString();
    }
}

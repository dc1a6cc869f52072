/*
 * Carries the result of the server's token check. suc becomes true only in the eleven-argument
 * constructor, which the longer one delegates to; the other two constructors leave it false.
 * Callers should test isSuc first, because on failure the user fields are null or 0.
 */
package com.solsavio.sdk.bean;

/**
 * The token check's answer. The no-argument and message constructors make a failure.
 */
public class GrTokenBean {

    private boolean suc;
    /**
     * Starts empty so getMsg is not null for a success or the no-argument failure; the message
     * constructor can still store null.
     */
    private String msg = "";
    private int userID;
    private String sdkUserID;
    private String username;
    private String token;
    private int user_game_sign_reg;

    public GrTokenBean() {
    }

    public GrTokenBean(String msg) {
        this.msg = msg;
    }

    /**
     * Of its arguments only userID, sdkUserID, username, token and user_game_sign_reg are kept;
     * sdkUserName, extension, channelID and the verification and register flags are dropped.
     */
    public GrTokenBean(int userID, String sdkUserID, String username, String sdkUserName, String token,
                       String extension, String channelID, int check_verified, int verified_pop, int isReg,
                       int user_game_sign_reg) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
        this.user_game_sign_reg = user_game_sign_reg;
    }

    // The platform fields also come with the login session (LoginReturn), which is what is read.
    public GrTokenBean(int userID, String sdkUserID, String username, String sdkUserName, String token,
                       String extension, String channelID, int check_verified, int verified_pop, int isReg,
                       int user_game_sign_reg, String red_packet_url, String h5_sdk_url, int hidewindow,
                       int act_code_state, String fcm, String bindPhone, String passwd, String phone_number,
                       int is_full_screen, int hide_red_button) {
        // Delegates so that suc becomes true; the ten arguments after user_game_sign_reg are
        // discarded.
        this(userID, sdkUserID, username, sdkUserName, token, extension, channelID, check_verified,
                verified_pop, isReg, user_game_sign_reg);
    }

    public boolean isSuc() {
        return suc;
    }

    public String getMsg() {
        return msg;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getUser_game_sign_reg() {
        return user_game_sign_reg;
    }
}

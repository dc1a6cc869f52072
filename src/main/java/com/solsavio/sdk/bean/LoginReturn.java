/*
 * Has getters but no setters or constructor arguments, so values arrive only through the
 * field-name filling. Renaming a field would leave it null or 0.
 */
package com.solsavio.sdk.bean;

/**
 * The platform's login answer, filled from its JSON by field names.
 */
public class LoginReturn {

    /**
     * Strings stay null and ints stay 0 when the JSON lacks the key.
     */
    private String uid;
    private String uname;
    private String token;
    private int check_verified;
    private int user_game_sign_reg;
    private String red_packet_url;
    private String h5_sdk_url;
    private int hide_red_button;
    private int is_full_screen;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public int getCheck_verified() {
        return check_verified;
    }

    public int getUser_game_sign_reg() {
        return user_game_sign_reg;
    }

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public int getHide_red_button() {
        return hide_red_button;
    }

    public int getIs_full_screen() {
        return is_full_screen;
    }
}

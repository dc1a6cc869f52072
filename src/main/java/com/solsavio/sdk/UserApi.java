package com.solsavio.sdk;

import com.solsavio.sdk.bean.GrTokenBean;

/**
 * The logged-in user: set when the token check succeeds, cleared on logout.
 */
public class UserApi {

    private static UserApi instance;
    private GrTokenBean token;

    /**
     * Created on first call. Logged in exactly while a token is set: GrSDK sets it on a successful
     * check and clears it on logout.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public boolean isLogin() {
        return token != null;
    }

    public String getUserName() {
        // Null when nobody is logged in.
        return token == null ? null : token.getUsername();
    }

    public void setToken(GrTokenBean token) {
        this.token = token;
    }
}

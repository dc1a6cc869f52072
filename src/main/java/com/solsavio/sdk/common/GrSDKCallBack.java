package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;

import java.util.List;

/**
 * What the game is told. Result codes: 1 init success, 2 init fail, 5 login failed, 7 login
 * cancelled, 10 paid, 11 pay failed or cancelled.
 */
public class GrSDKCallBack {

    /**
     * Every method is empty, so a game overrides only what it needs.
     */
    public void onResult(int code, String msg) {
    }

    public void onLoginResult(GrTokenBean token) {
    }

    public void onLogout() {
    }

    public void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain) {
    }

    public void onDenied(int requestCode, List<String> permissions, boolean doNotAskAgain) {
    }

    // -270 once the permissions are granted.
    public void onPermissionsResult(int code) {
    }
}

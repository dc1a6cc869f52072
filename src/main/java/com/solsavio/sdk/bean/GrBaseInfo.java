/*
 * Process-wide singleton that holds the LoginReturn of the latest platform login and reads the app
 * and channel ids from the SDK settings when asked, without caching them.
 */
package com.solsavio.sdk.bean;

import com.solsavio.sdk.common.GrSDK;

/**
 * The app's ids and the platform session of the last login.
 */
public class GrBaseInfo {

    private static GrBaseInfo instance;
    /**
     * Null until a login session is stored, so callers must handle null.
     */
    private LoginReturn sessionObj;

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            instance = new GrBaseInfo();
        }
        return instance;
    }

    public LoginReturn getSessionObj() {
        return sessionObj;
    }

    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }

    /**
     * Read from the settings on every call; 0 if the key is missing or not a number.
     */
    public int getAppId() {
        return GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_APPID");
    }

    public int getChannelId() {
        return GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_CHANNELID");
    }
}

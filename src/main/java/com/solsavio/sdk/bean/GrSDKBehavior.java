package com.solsavio.sdk.bean;

/**
 * One SDK behaviour for the server: its action id, the device id and a JSON ext.
 */
public class GrSDKBehavior {

    /**
     * Posted to /sdk/behavior through JsonUtility.toParams in BaseConnectSDK.uploadSDKBehavior.
     */
    private int sdkActionId;
    private String did;
    private String ext;

    public GrSDKBehavior sdkActionId(int sdkActionId) {
        this.sdkActionId = sdkActionId;
        return this;
    }

    public GrSDKBehavior did(String did) {
        this.did = did;
        return this;
    }

    /**
     * ext is JSON text, not an object.
     */
    public GrSDKBehavior setExt(String ext) {
        this.ext = ext;
        return this;
    }
}

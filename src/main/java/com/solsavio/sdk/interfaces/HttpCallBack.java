package com.solsavio.sdk.interfaces;

/**
 * Answer of an HTTP request; what is the request code the caller passed in.
 */
public interface HttpCallBack {

    /**
     * GrCheckUpdate reads response as a String; anything else ends there as code 0.
     */
    void onResponse(int what, Object response);

    void onFailure(int what, String response);
}

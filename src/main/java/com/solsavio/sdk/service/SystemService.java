/*
 * Lazily created singleton for system queries to the SDK server; each query goes through
 * BaseService.post, which adds the shared params to the caller's map.
 */
package com.solsavio.sdk.service;

import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.Map;

public class SystemService extends BaseService {

    private static SystemService mInstance;

    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * The red packet button's config, answered with message id 37.
     */
    public void getRedPaket(Map<String, Object> params, HttpCallBack callBack) {
        post(37, "/system/redpacket", params, callBack);
    }
}

package com.gr.sdk.service;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * Register and pay reports; the what passed in comes back in the callback.
 */
public class EnterService {

    private static EnterService mInstance;

    public static EnterService getInstance() {
        if (mInstance == null) {
            mInstance = new EnterService();
        }
        return mInstance;
    }

    /**
     * Every report carries the channel type. Each call builds a fresh map.
     */
    private Map<String, Object> params(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_sdk_type", type);
        return params;
    }

    public void getRegisterReport(int type, String userId, String userName, int what, HttpCallBack callBack) {
        Map<String, Object> params = params(type);
        params.put("user_id", userId);
        params.put("user_name", userName);
        // what is only passed through. It identifies the request in callBack.
        BaseService.post(what, "/report/register", params, callBack);
    }

    // data is what the pay check answered (its sync_date), empty for a pay the page reported.
    public void getPayReport(int type, GrPayParams payParams, String data, int what, HttpCallBack callBack) {
        Map<String, Object> params = params(type);
        params.put("order_id", payParams.getOrderID());
        params.put("price", payParams.getPrice());
        // Sent as given. An empty string marks a pay the page reported.
        params.put("data", data);
        BaseService.post(what, "/report/pay", params, callBack);
    }

    // The server's paid orders of this user that were not reported yet.
    public void getVirtualReport(int type, int what, HttpCallBack callBack) {
        // Sends only the channel type; no user or order id is added here.
        BaseService.post(what, "/report/virtual", params(type), callBack);
    }
}

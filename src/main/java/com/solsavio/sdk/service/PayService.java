package com.solsavio.sdk.service;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders on the SDK server.
 */
public class PayService extends BaseService {

    private static PayService mInstance;

    public static PayService getInstance() {
        if (mInstance == null) {
            mInstance = new PayService();
        }
        return mInstance;
    }

    // Answers ret, orderid and the pay page's pay_url.
    public void createOrder(GrPayParams payParams, HttpCallBack callBack) {
        // The order goes out as the bean's non-null fields; primitive fields are always included.
        post(0, "/order/create", JsonUtility.toParams(payParams), callBack);
    }

    // Answers ret, state (1 paid), msg, orderid and sync_date.
    public void getOrderPayState(String orderId, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        // Both calls use request code 0, so a shared callback can't tell them apart by what.
        post(0, "/order/state", params, callBack);
    }
}

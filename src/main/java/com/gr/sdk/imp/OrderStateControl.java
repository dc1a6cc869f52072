/*
 * Checks one pay order's state with the server when run, using the order id, delay and retry flag
 * set by params. A delay of 0 marks the first check after payment, and its outcome goes to the
 * game through GrSDK.onResult. Later checks upload a confirmed pay through SolsavioSDK. A failed
 * later check either hands the order back to SolsavioSDK.delayedOrder or, once five minutes have
 * passed since the first check, marks it state 2. The first run stamps the order's time in the
 * table, and that five-minute window is measured from it.
 */
package com.gr.sdk.imp;

import android.text.TextUtils;

import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.gr.sdk.control.SolsavioSDK;
import com.gr.sdk.control.SDKControl;
import com.gr.sdk.interfaces.OrderStateRunnable;

import org.json.JSONObject;

public class OrderStateControl implements OrderStateRunnable {

    /**
     * 1000 × 60 × 5 = 300000 ms; a failed later check older than this since the stamped first
     * check ends the order.
     */
    private long orderTimes = 1000 * 60 * 5;
    private String orderid;
    private long delayedTime;
    private boolean isDoReUploadPay = false;

    public OrderStateControl() {
    }

    @Override
    public OrderStateRunnable params(String orderid, long delayedTime, boolean isDoReUploadPay) {
        this.orderid = orderid;
        this.delayedTime = delayedTime;
        this.isDoReUploadPay = isDoReUploadPay;
        return this;
    }

    @Override
    public void run() {
        LogUtil.i("do run d t : " + System.currentTimeMillis() / 1000);

        GrUserPayParams params = SDKControl.getInstance().findByOrderId(orderid);

        // A stored time of 0 means the order was never checked, so only the first run stamps it.
        if (params != null && params.getTime() == 0){
            SDKControl.getInstance().updateOrderTime(orderid,System.currentTimeMillis());
        }

        // A logged-out user skips the server query, but the time stamp above is still written.
        if (!UserApi.getInstance().isLogin()){
            LogUtil.i("do order state logout success : " + orderid);
            return;
        }

        // Finished orders are not queried again; a missing row is still queried.
        if (params != null && params.getState() == 2){
            return;
        }

        LogUtil.i("do delayedTime : " + delayedTime);
        LogUtil.i("do orderid : " + orderid);

        PayService.getInstance().getOrderPayState(orderid, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    String str = (String)response;
                    // Anything that is not a JSON object counts as a pay failure. Only the first
                    // check tells the game; a failed retry leaves the order for the next login.
                    if (!TextUtils.isEmpty(str) && str.startsWith("{")){
                        JSONObject json = new JSONObject(str);
                        int ret = json.optInt("ret");
                        int state = json.optInt("state");
                        String msg = json.optString("msg");
                        String serverOrderId = json.optString("orderid");
                        String sync_date = json.optString("sync_date");

                        LogUtil.i("ret : " + ret + "--state : " + state);

                        if (ret == 1){
                            // The row is looked up by the server's order id rather than the local
                            // one, so a mismatch leaves param null and skips the upload or state
                            // change.
                            GrUserPayParams param = SDKControl.getInstance().findByOrderId(serverOrderId);

                            LogUtil.i("ret : " + ret + "--state : " + state);
                            LogUtil.i("orderid : " + orderid + "--orderId s : " + serverOrderId);

                            if (state == 1){
                                if (delayedTime == 0){
                                    GrSDK.getInstance().onResult(10,"pay success");
                                    // After telling the game of success, the order is still passed
                                    // to delayedOrder with the current time in seconds.
                                    SolsavioSDK.getInstance().delayedOrder(orderid,System.currentTimeMillis() / 1000);
                                }else{
                                    if (param != null){
                                        SolsavioSDK.getInstance().uploadPay(param.getPayParams(),sync_date);
                                    }
                                }
                                LogUtil.i("req " + serverOrderId + " pay success : " + true);
                            }else{
                                if (delayedTime == 0){
                                    GrSDK.getInstance().onResult(11,"pay failed. error:");
                                }else{
                                    if (param != null){
                                        long firstCheckTime = param.getTime();
                                        // Example: first check stamped at T and this check at T +
                                        // 6 minutes gives 360000 > 300000, so the order is marked
                                        // 2; at T + 2 minutes it goes back to delayedOrder.
                                        if (System.currentTimeMillis() - firstCheckTime > orderTimes){
                                            SDKControl.getInstance().updateOrderState(serverOrderId,2);
                                        }else{
                                            SolsavioSDK.getInstance().delayedOrder(orderid,System.currentTimeMillis() / 1000);
                                        }
                                        SDKControl.getInstance().payEvent(serverOrderId,param.getPayParams().getPrice(),false,"");
                                    }
                                    // With the flag set, a virtual pay report is requested at once
                                    // (delay 0) using the type from the SDK params.
                                    if (isDoReUploadPay){
                                        int sdktype = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
                                        SDKControl.getInstance().checkVirtualPayReport(sdktype,0);
                                    }
                                }
                                LogUtil.i("req " + serverOrderId + " pay success : " + false);
                            }

                            // A server message is shown as a toast on success and failure alike.
                            if (!TextUtils.isEmpty(msg)){
                                ToastUtils.toastShow(msg);
                            }

                        }else {
                            if (delayedTime == 0) GrSDK.getInstance().onResult(11,"pay failed. error:");
                        }
                    }else {
                        if (delayedTime == 0) GrSDK.getInstance().onResult(11,"pay failed. error:");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (delayedTime == 0) GrSDK.getInstance().onResult(11,"pay failed. error:");
                }
            }

            @Override
            public void onFailure(int what, String response) {
                if (delayedTime == 0) GrSDK.getInstance().onResult(11,"pay failed. error:");
            }
        });
    }
}

/*
 * Forwards lifecycle, register, pay, cart, permission and media calls to one channel Control
 * chosen by a numeric type from the SDK parameters. It also keeps pay orders in a DatabaseAdapter
 * table, where state 2 marks an order as finished. Register and pay reports go through
 * EnterService with this object as the callback. onResponse then routes each reply by request code
 * to registerReportResult or payReportResult, which parse a ReportBean, tell the Control on
 * success and upload a behavior record. Before init runs, type is 0 and control is null, so
 * forwarded calls do nothing and reports carry type 0.
 */
package com.gr.sdk.control;

import android.util.Log;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.gr.sdk.ControlContext;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.imp.BaiduControl;
import com.gr.sdk.imp.GDTControl;
import com.gr.sdk.imp.KSControl;
import com.gr.sdk.imp.ToutiaoControl;
import com.gr.sdk.imp.UCControl;
import com.gr.sdk.imp.VivoControl;
import com.gr.sdk.interfaces.Control;
import com.gr.sdk.service.EnterService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes channel SDK calls to the Control chosen by SOLSAVIO_INIT_SDK_TYPE, keeps a local table of
 * pay orders, and forwards register, pay and media events to the report service and as behavior
 * uploads.
 */
public class SDKControl implements HttpCallBack {

    /**
     * Order table of GrUserPayParams rows keyed by order id, opened once in the constructor on the
     * application context.
     */
    private DatabaseAdapter adapter;

    private static SDKControl mInstance = null;

    /**
     * Creates the single instance on first call; the constructor hands GrSDK's application to the
     * DatabaseAdapter, so GrSDK must already hold it.
     */
    public static SDKControl getInstance(){
        if (mInstance == null){
            mInstance = new SDKControl();
        }
        return mInstance;
    }

    /**
     * Channel type read in init; it is written into every report request and behavior payload sent
     * from here.
     */
    private int type;

    /**
     * Active channel Control; null when type is 0 or init has not run, which is why every
     * forwarding method checks it.
     */
    private Control control;

    /**
     * Each channel control registers under a numeric type; init looks up the active one by that
     * number, so these ids must match the values configured in SOLSAVIO_INIT_SDK_TYPE. Type 6 is not
     * registered here.
     */
    public SDKControl() {
        ToutiaoControl.getInstance().register(1);
        GDTControl.getInstance().register(2);
        KSControl.getInstance().register(3);
        BaiduControl.getInstance().register(4);
        UCControl.getInstance().register(5);
        VivoControl.getInstance().register(7);
        adapter = new DatabaseAdapter(GrSDK.getInstance().getApplication());
    }

    public void init(){
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        if (params != null){
            type = params.getInt("SOLSAVIO_INIT_SDK_TYPE");
            Log.i("GAO_RE", "init on : " + type);
            // The control == null check means a second init keeps the first Control instead of
            // replacing or re-initialising it; type 0 means no channel at all.
            if (type != 0 && control == null){
                control = ControlContext.getControl(type);
                //渠道的在线参数
                control.init(params);
            }
        }

        // Purges state-2 rows left from an earlier session; for example, rows A (state 0) and B
        // (state 2) leave only A for getNoUploadOrder.
        ArrayList<GrUserPayParams> list = adapter.findAll();
        for (GrUserPayParams bean : list){
            if (bean.getState() == 2){
                adapter.remove(bean.getPayParams().getOrderID());
            }
        }
    }

    /**
     * Stores a flag under a key built from the username, then sends the register report; the reply
     * arrives in onResponse under code 800003.
     */
    protected void register(String userid,String username){
        SPUtil.share("SOLSAVIO_REGISTER_UP" + username, true);
        EnterService.getInstance().getRegisterReport(type,userid,username,800003,this);
    }

    /**
     * The channel Control gets the event only if one is set, but the media behavior upload always
     * runs; json must be non-null because toString is called on it.
     */
    protected void submitMediaData(String e, JSONObject json){
        Log.i("GAO_RE", "submit media data : " + type);
        if (control != null){
            control.submitMediaData(e,json);
        }

        mediaEvent(e,json.toString());
    }

    public void onResume(){
        Log.i("GAO_RE", "onResume on : " + type);
        if (control != null){
            control.onResume();
        }
    }

    public void onPause(){
        Log.i("GAO_RE", "onPause on : " + type);
        if (control != null){
            control.onPause();
        }
    }

    public void onDestory(){
        Log.i("GAO_RE", "onDestory on : " + type);
        if (control != null){
            control.onDestory();
        }
    }

    /**
     * Only the report is sent here; the order table is not touched, and the Control hears of the
     * purchase later in payReportResult.
     */
    protected void pay(GrPayParams params,String orderId){
        Log.i("GAO_RE", "pay on : " + type);
        //在这里调用支付上报
        EnterService.getInstance().getPayReport(type,params,orderId,800001,this);
    }

    /**
     * Handles replies to both the normal pay report and the virtual re-check. The Control hears of
     * the pay only on code 1. The original order is then marked 2 and removed, any other state-2
     * rows are purged, and a pay behavior is uploaded under the new order id. Any parse or runtime
     * error skips all of this, so the order stays in the table.
     */
    private void payReportResult(String result){
        try {
            ReportBean bean = (ReportBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ReportBean.class), result);
            Log.i("GAO_RE", bean.getMsg());
            String eventorderid = bean.getOrder_id();
            String oldorderid = bean.getOri_order_id();
            int payAmount = bean.getPay_amount();

            if (bean.getCode() == 1){
                payReportEvent(bean);
            }

            if (bean.getIs_virtual_report() == 1){
                // next_request_time is passed straight to postDelayed, so it is taken as
                // milliseconds.
                checkVirtualPayReport(type,bean.getNext_request_time());
            }

            updateOrderState(oldorderid,2);

            adapter.remove(oldorderid);

            ArrayList<GrUserPayParams> list = adapter.findAll();
            for (GrUserPayParams params : list){
                if (params.getState() == 2){
                    adapter.remove(params.getPayParams().getOrderID());
                }
            }

            payEvent(eventorderid,payAmount,true,result);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Control is told of the user name only on code 1, but the register behavior is uploaded
     * with the raw reply either way; a parse failure skips both.
     */
    private void registerReportResult(String result){
        try {

            ReportBean bean = (ReportBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ReportBean.class), result);
            Log.i("GAO_RE", bean.getMsg());
            String uid = bean.getUser_name();

            if (bean.getCode() == 1){
                if (control != null){
                    control.register(uid);
                }
            }
            registerEvent(uid,result);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void payReportEvent(ReportBean data){
        String eventorderid = data.getOrder_id();
        int payAmount = data.getPay_amount();
        // Skips the channel call when the order id is null, the amount is 0 or no Control is set.
        if (eventorderid == null || payAmount == 0 || control == null) {
            return;
        }

        control.pay(data);
    }

    public void updateOrderState(String orderid,int state){
        adapter.updateState(orderid, state);
    }

    public void updateOrderTime(String orderid,long time){
        adapter.updateTime(orderid, time);
    }

    protected void removeOrderState(String orderid){
        adapter.remove(orderid);
    }

    /**
     * Returns rows not yet in state 2, in findAll order, without changing the table.
     */
    protected ArrayList<GrUserPayParams> getNoUploadOrder(){
        ArrayList<GrUserPayParams> list = adapter.findAll();
        ArrayList<GrUserPayParams> temp = new ArrayList<>();
        for (GrUserPayParams order : list){
            Log.i("GAO_RE", "getNoUploadOrder");
            if (order.getState() != 2){
                temp.add(order);
                Log.i("GAO_RE", "orderid ： " + order.getPayParams().getOrderID());
            }
        }
        return temp;
    }

    public GrUserPayParams findByOrderId(String orderid){
        return adapter.findById(orderid);
    }

    /**
     * Uploads action 51; OrderStateControl calls it with pay false and empty data after a failed
     * later check.
     */
    public void payEvent(String orderid,int price,boolean pay,String value){
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_sdk_type", type);
            obj.put("order_id", orderid);
            obj.put("price", price);
            obj.put("pay", pay);
            obj.put("data", value);
            Log.e("GAO_RE", "payEvent ext : " +  obj.toString());
            String ext = obj.toString();
            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(51).setExt(ext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void registerEvent(String username,String value){
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_sdk_type", type);
            obj.put("register", username);
            obj.put("data", value);
            Log.e("GAO_RE", "registerEvent ext : " +  obj.toString());
            String ext = obj.toString();
            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(50).setExt(ext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the virtual report request on HandlerUtil's handler after time milliseconds. Its reply
     * comes back as 800002 and goes through payReportResult again, which can schedule another
     * check, so checks continue as long as the server keeps asking. sdktype is passed in because
     * the runnable runs later.
     */
    public void checkVirtualPayReport(final int sdktype, long time){
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("do run checkPayEventReport t : " + System.currentTimeMillis() / 1000);
                //在这里调用支付上报
                EnterService.getInstance().getVirtualReport(sdktype,800002,SDKControl.this);
            }
        },time);
    }

    /**
     * Uploads action 49 carrying only the channel type.
     */
    protected void activateEvent(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_sdk_type", type);
            Log.e("GAO_RE", "activateEvent ext : " +  obj.toString());
            String ext = obj.toString();
            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(49).setExt(ext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads action 52 with the event name and the JSON text as a nested string.
     */
    protected void mediaEvent(String e,String json){
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_sdk_type", type);
            obj.put("event", e);
            obj.put("json", json);
            Log.e("GAO_RE", "submitMediaEvent ext : " +  obj.toString());
            String ext = obj.toString();
            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(52).setExt(ext));
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    protected void addCart(GrPayParams params){
        Log.i("GAO_RE", "addCart on : " + type);
        if (control != null){
            control.addCart(params);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.i("GAO_RE", "onRequestPermissionsResult on : " + type);
        if (control != null){
            control.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onResponse(int what, Object response) {
        // Every reply is cast to String; codes other than the three listed are ignored.
        switch (what){
            case 800003:
                String string = (String) response;
                registerReportResult(string);
                break;
            case 800001:
            case 800002:
                String result = (String) response;
                Log.i("GAO_RE", "what : " + what + ",result : " + result);
                payReportResult(result);

                break;
        }
    }

    /**
     * Failures are dropped with no state change, so a pay order stays in the table.
     */
    @Override
    public void onFailure(int what, String response) {

    }
}

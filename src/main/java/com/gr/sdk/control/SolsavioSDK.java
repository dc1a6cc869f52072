/*
 * Bridges the game-facing GrSDK facade to the GrPlatform login and payment UI and to SDKControl
 * reporting. getParams stores the channel id that handleMessage later needs to build the login
 * parameter. init wires third-party attribution, registers a lifecycle adapter, and registers this
 * object as a UiMessage listener before it reports init success. Login, payment and logout
 * outcomes come back as UiMessage ids into handleMessage, which updates state, relays results
 * through GrSDK.onResult and triggers registration, retention and order re-check uploads.
 * submitExtraData and pay share the latest role data and order through instance fields.
 */
package com.gr.sdk.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrBase;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.gr.sdk.BaseSDK;
import com.gr.sdk.imp.OrderStateControl;
import com.qq.gdt.action.GDTAction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SolsavioSDK extends BaseSDK implements GRActivityCallback, UiMessageUtils.UiMessageCallback {

    /**
     * Created lazily on the first getInstance call and shared by every caller, so the fields below
     * carry state between login, extra-data and pay calls.
     */
    private static SolsavioSDK mInstance;

    private int mOrientation;//游戏横竖屏

    /**
     * Read from SOLSAVIO_CHANNELID in getParams and passed as text to the login parameter builder
     * on message -995; it stays 0 if getParams has not run.
     */
    private int mChannelId;

    //注册辅助
    private String regAccount;
    //支付辅助
    private GrUserExtraData extraData;

    /**
     * Last order passed to pay; messages -979 and -290 act on it, so they expect pay to have run
     * first.
     */
    private GrPayParams payParams;

    private SolsavioSDK() {
    }

    public static SolsavioSDK getInstance() {
        if (mInstance == null) {
            mInstance = new SolsavioSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(final GrSDKParams params) {
        mOrientation = params.getInt("SCREEN_ORIENTATION");
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
        LogUtil.i("getParams--mScreen_orientation" + " : " + mOrientation);
    }


    @Override
    protected void init() {
        // SOLSAVIO_INIT_SDK_TYPE selects the attribution integration: 1 uploads a behavior with the
        // AppLog did, 2 logs a GDT start, and 4 configures Baidu.
        int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
        // SDKControl is initialised before any attribution branch or lifecycle forwarding below
        // uses it.
        SDKControl.getInstance().init();

        LogUtil.i("s init sdk-- type:"+sdkType);
        //为第三方回传提供支持
        if (sdkType == 1) {
            // Type 1 uploads behavior action id 1 together with the device id that AppLog reports.
            GrSDKBehavior grSDKBehavior = new GrSDKBehavior();
            grSDKBehavior.sdkActionId(1).did(AppLog.getDid());
            BaseApi.getInstance().uploadSDKBehavior(grSDKBehavior);
        }

        if (sdkType == 2) {
            GDTAction.logAction("START_APP");
            LogUtil.i("gdt start and active on");
        } else if (sdkType == 4) {
            BaiduAction.setPrivacyStatus(1);
            if (!SPUtil.getBoolValue("BD_REQUEST_PERMISSIONS")) {
                String[] permissions = new String[1];
                permissions[0] = "android.permission.READ_PHONE_STATE";
                // Hands Baidu a READ_PHONE_STATE result of 0, which is
                // PackageManager.PERMISSION_GRANTED, with request code 1024, and no system dialog
                // is shown; the stored flag limits this to the first init on the device.
                BaiduAction.onRequestPermissionsResult(1024, permissions, new int[]{0});
                SPUtil.share("BD_REQUEST_PERMISSIONS", true);
                Log.i("GAO_RE", "like baidu onRequestPermissionsResult");
            }

        }


        // Lifecycle events reach SDKControl and GrPlatform through this adapter, which is why this
        // class's own GRActivityCallback methods further down are left empty.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                GrPlatform.newInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onResume() {
                SDKControl.getInstance().onResume();
            }

            @Override
            public void onPause() {
                SDKControl.getInstance().onPause();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                SDKControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onDestroy() {
                SDKControl.getInstance().onDestory();
            }
        });

        // Passing this as the listener lets the platform call back into methods such as
        // loginAuthResult.
        GrPlatform.newInstance().grInitSDK(GrSDK.getInstance().getContext(), this);

        SDKControl.getInstance().activateEvent();
        // Without this registration, handleMessage never receives the login, pay and logout
        // message ids.
        UiMessageUtils.getInstance().addListener(this);

        // The guide dialog is considered only when both red-packet flags equal 1; otherwise init
        // success is reported at once.
        if (GrSDK.getInstance().getGrRedPacket() == 1
                && GrSDK.getInstance().getGrRedPacketGuide() == 1) {
            if (!SPUtil.getBoolValue("IS_SHOW_GUIDE")) {
                // The flag is stored before the dialog opens, so the guide appears at most once,
                // even if the dialog is never completed.
                SPUtil.share("IS_SHOW_GUIDE", true);
                GrBaseUtil.newInstance().showGuide2Dialog(new GrBase.OnCallBack() {
                    @Override
                    public void onCall() {
                        Log.d("xyy", "rp init onFinish init suc");
                        // Here init success is reported only when the guide dialog's callback
                        // fires.
                        state = SDKState.StateInited;
                        GrSDK.getInstance().onResult(1, "init success");
                    }
                });
            } else {
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(1, "init success");
            }
        } else {
            Log.d("xyy", "no rp init suc");
            state = SDKState.StateInited;
            GrSDK.getInstance().onResult(1, "init success");
        }
    }

    @Override
    protected void getTokenSuccess(String errMsg) {
        // Hides the progress dialog that message -995 opens while the game is being entered.
        DialogHelper.hideProgressDialog();
    }

    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        LogUtil.e("login Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // Posted to the main thread, so grLogin runs there whichever thread called login.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("login switch Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
                GrPlatform.newInstance().grLogin(GrSDK.getInstance().getContext());
            }
        });
    }

    @Override
    protected void pay(GrPayParams grPayParams) {
        LogUtil.i("s pay");
        this.payParams = grPayParams;

        // Role data is merged only after submitExtraData has stored a non-empty gender; "男" maps
        // to 1, "女" maps to 2, and any other text maps to 0.
        if (extraData != null && !TextUtils.isEmpty(extraData.getGender())) {
            int sex = 0;
            if (extraData.getGender().equals("男")) {
                sex = 1;
            } else if (extraData.getGender().equals("女")) {
                sex = 2;
            }
            // payParams and grPayParams are the same object, so grPay below receives these
            // enriched values.
            payParams.setRoleCreateTime(extraData.getRoleCreateTime())
                    .setPower(extraData.getPower())
                    .setProfession(extraData.getProfession())
                    .setRoleSex(sex)
                    .setMoneyNum(extraData.getMoneyNum());
        }

        GrPlatform.newInstance().grPay(GrSDK.getInstance().getContext(), grPayParams);
        SDKControl.getInstance().addCart(grPayParams);
    }

    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        LogUtil.e("logout Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // Also reached from messages -982, -981 and -958; it removes the floating view before
        // GrSDK is told about the logout.
        GrBaseUtil.newInstance().onDestroyFloatView();
        GrSDK.getInstance().onLogout();
    }

    @Override
    protected void exit() {
        GrPlatform.newInstance().grExit(GrSDK.getInstance().getContext());
    }


    @Override
    protected void submitExtraData(GrUserExtraData grUserExtraData) {
        LogUtil.i("extraData = " + grUserExtraData.toString());

        // Kept so that a later pay can copy role creation time, power, profession, gender and
        // money into the order.
        this.extraData = grUserExtraData;

        GrPlatform.newInstance().grUpData(GrSDK.getInstance().getContext(), grUserExtraData);
    }

    @Override
    protected void submitMediaData(String eventName, JSONObject params) {
        SDKControl.getInstance().submitMediaData(eventName, params);
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Each message id is mapped to a GrSDK result code: 5 means login failed, 7 means cancel,
        // 10 means pay success, and 11 means pay failure or cancel.
        switch (message.getId()) {
            case -995:
                // A missing session object turns this message into a login failure, code 5.
                LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
                if (loginReturn != null) {
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");
                    state = SDKState.StateLogined;

                    // Any order not yet uploaded whose state is not 2 is re-queried after 1 s. The
                    // flag is cleared for each login and set even for orders that are skipped, as
                    // long as the list is non-empty.
                    isDoReUploadPay = false;
                    List<GrUserPayParams> list = SDKControl.getInstance().getNoUploadOrder();
                    for (GrUserPayParams userPayParams : list) {
                        isDoReUploadPay = true;
                        if (userPayParams.getState() != 2)
                            checkPayState(userPayParams.getPayParams().getOrderID(), 1000);
                    }

                    // Depends on mChannelId from getParams.
                    String loginParam = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), "" + mChannelId);

                    if (loginReturn.getCheck_verified() == 1) {
                        GrConnectSDK.getInstance().grSetCheckVerified(true);
                    } else {
                        GrConnectSDK.getInstance().grSetCheckVerified(false);
                    }

                    // The game learns of the login before the registration and retention reports
                    // below are made.
                    GrSDK.getInstance().onLoginResult(loginParam, GrSDK.getInstance().getContext());

                    // This registers only when message -991 earlier recorded the same account
                    // name.
                    registerUp(loginReturn.getUid(), loginReturn.getUname());
                    retentionUp();


                    // This is a second registration path, keyed per username by
                    // SOLSAVIO_REGISTER_UP, used when the server flags a game sign-up.
                    if (loginReturn.getUser_game_sign_reg() == 1) {
                        if (!SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + loginReturn.getUname()))
                            SDKControl.getInstance().register(loginReturn.getUid() + "", loginReturn.getUname());
                    }

                    // checkVirtualPayReport is called only when getNoUploadOrder returned an empty
                    // list.
                    if (!isDoReUploadPay) {
                        int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
                        SDKControl.getInstance().checkVirtualPayReport(sdkType, 0);
                    }
                } else {
                    GrSDK.getInstance().onResult(5, "login failed");
                }
                break;
            case -1:
                GrSDK.getInstance().onResult(7, "login cancel");
                break;
            case -982:
            case -981:
            case -958:
                Log.d("GAO_RE", "here onLogout");
                logout();
                break;
            case -5:
                // The parameter-error toast is shown only for H5 auto login; the failure result is
                // sent in both cases.
                if (GrSDK.getInstance()
                        .isH5AutoLogin()) ToastUtils.toastShow(GrR.string.gr_error_parameters);
                GrSDK.getInstance().onResult(5, "login failed");
                break;
            case -100:
                // Sets state back to StateInited, so the SDK is treated as initialised but not
                // logged in.
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(5, "login failed");
                break;
            case -991:
                LogUtil.i("tt -- register callback code : -991");
                // The message object must be a RegisterBean; its account is kept until the next
                // -995 matches it in registerUp.
                RegisterBean bean = (RegisterBean) message.getObject();
                regAccount = bean.getU();
                break;
            case -979:
                GrSDK.getInstance().onResult(10, "pay success");
                // Uploaded with empty purchase data; uploadPay does nothing when no order was
                // stored.
                uploadPay(payParams, "");
                break;
            case 11:
                GrSDK.getInstance().onResult(11, "pay failed. error:");
                break;
            case -152:
                GrSDK.getInstance().onResult(11, "pay canceled");
                break;
            case -290:
                // Checks the stored order at once, with zero delay, and needs payParams to be
                // non-null.
                checkPayState(payParams.getOrderID(), 0);
                break;
            case 100001:
                // Uploads behavior 48 and then ends the process, so the default branch that
                // follows is never reached.
                BaseApi.getInstance().uploadSDKBehavior(48);
                System.exit(0);
            default:
                break;
        }
    }

    /**
     * Ignores a null order and otherwise forwards it to SDKControl.pay with the given purchase
     * data.
     */
    public void uploadPay(GrPayParams payParams, String purchaseData) {
        if (payParams != null) {
            LogUtil.i("tt1 id: " + payParams.getOrderID());
            SDKControl.getInstance().pay(payParams, purchaseData);
        }
    }

    /**
     * The OrderStateControl receives the value of isDoReUploadPay at posting time, not at run
     * time, and the same delay is used for posting.
     */
    private void checkPayState(String orderId, long delay) {
        HandlerUtil.getHandler().postDelayed(new OrderStateControl()
                .params(orderId, delay, isDoReUploadPay), delay);
    }

    private boolean isDoReUploadPay = false;

    /**
     * The check is always posted 30000 ms later; the delay argument is only written to the log.
     */
    public void delayedOrder(String orderId, long delay) {
        LogUtil.i("do d t : " + delay);
        checkPayState(orderId, 30000);
        LogUtil.i("delayed order : " + orderId);
    }

    /**
     * These lifecycle hooks stay empty because the adapter registered in init does the forwarding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    //辅助注册与支付

    @Override
    public void loginAuthResult(GrTokenBean grTokenBean) {
        // This reports a registration once per username, guarded by the SOLSAVIO_REGISTER_UP key,
        // when the server flags a game sign-up.
        if (grTokenBean.getUser_game_sign_reg() == 1) {
            if (!SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + grTokenBean.getUsername()))
                SDKControl.getInstance().register(grTokenBean.getUserID() + "", grTokenBean.getUsername());
        }
        // Runs for each auth result; the per-day key inside retentionUp prevents repeat reports.
        retentionUp();
    }

    /**
     * Registers only if -991 stored an account, that account equals the login name, and the
     * SOLSAVIO_REGISTER_UP flag for it is unset. For example, regAccount "a" with login "a"
     * registers and clears the field, while login "b" leaves regAccount in place.
     */
    private void registerUp(String userId, String account) {
        boolean isResign = SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + account);
        if (regAccount == null) {
            return;
        }

        if (isResign) {
            return;
        }

        if (regAccount.equals(account)) {
            SDKControl.getInstance().register(userId, regAccount);
            // Clearing regAccount stops a second login from registering the same account again
            // through this path.
            regAccount = null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void retentionUp() {
        // The key is "pay_another_day_open_" plus today's local date in yyyy-MM-dd, so the event
        // is sent at most once per calendar day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String datetime = format.format(date);
        String key = "pay_another_day_open" + "_" + datetime;
        boolean isRetentionUp = SPUtil.getBoolValue(key);
        Log.i("GAO_RE", key + "-isRetentionUp : " + isRetentionUp);

        if (isRetentionUp) return;
        JSONObject object = new JSONObject();
        try {
            // The event payload is always {"day":"1"}.
            object.put("day", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SDKControl.getInstance().submitMediaData("pay_another_day_open", object);
        // The flag is written only after submitting, so any later call on the same day returns
        // early.
        SPUtil.share(key, true);

        Log.i("GAO_RE", key + "-isRetentionUp : " + SPUtil.getBoolValue(key) + "-end");
    }
}

/*
 * Singleton facade between the game-facing API and the channel SDK. Init stores the activity and
 * callback on GrSDK and then starts SolsavioSDK with the SDK settings; login, pay, logout, exit
 * and data submission go straight to SolsavioSDK, and their Activity arguments are ignored. It
 * also shows two plain dialogs: customer service, whose address has to be fetched by getKfAddress
 * first, and the account view, which needs a token in UserApi. A red packet flag is kept here with
 * a setter and getter.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.KfBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.json.JSONObject;

/**
 * What GrAPI asks of the SDK, passed on to the channel SDK (SolsavioSDK).
 */
public class GrConnectSDK {

    private static GrConnectSDK instance;
    private boolean checkVerified;
    private boolean rpShow;
    private String kfAddress;

    public static GrConnectSDK getInstance() {
        if (instance == null) {
            instance = new GrConnectSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, GrSDKCallBack callBack) {
        // Stored before the channel SDK starts, so results that GrSDK reports from then on reach
        // this callback.
        GrSDK.getInstance().setGame(activity, callBack);
        SolsavioSDK.getInstance().initSDK(GrSDK.getInstance().getSDKParams());
    }

    public boolean isIniting() {
        return SolsavioSDK.getInstance().isIniting();
    }

    /**
     * The activity argument is ignored, here and in the other forwards below.
     */
    public void sdkLogin(Activity activity) {
        SolsavioSDK.getInstance().sdkLogin();
    }

    public void sdkPay(Activity activity, GrPayParams payParams) {
        SolsavioSDK.getInstance().sdkPay(payParams);
    }

    public void sdkLogout(Activity activity) {
        SolsavioSDK.getInstance().sdkLogout();
    }

    public void sdkExit(Activity activity) {
        SolsavioSDK.getInstance().sdkExit();
    }

    public void submitExtendData(Activity activity, GrUserExtraData extraData) {
        SolsavioSDK.getInstance().sdkSubmitExtraData(extraData);
    }

    public void submitMediaEvent(String event, JSONObject jsonObject) {
        SolsavioSDK.getInstance().sdkSubmitMediaData(event, jsonObject);
    }

    /**
     * Fetches the customer service address for this player and keeps it for the dialog.
     */
    public void getKfAddress(KfBean kfBean) {
        // Until a response stores the url, grShowCustomerDialog shows its no-info placeholder.
        BaseService.post(0, "/system/kf", JsonUtility.toParams(kfBean), new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    // Expects a JSON object with a url key. A parse error or missing key is
                    // printed and leaves the previous address in place.
                    kfAddress = new JSONObject((String) response).getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the dialog keeps any earlier address or the placeholder.
            @Override
            public void onFailure(int what, String response) {
            }
        });
    }

    public void grShowCustomerDialog(Activity activity) {
        // Title and button texts are fixed strings, not resources. kfAddress is read when the
        // dialog is built, so a later fetch does not change a dialog that is already open.
        new AlertDialog.Builder(activity).setTitle("客服")
                .setMessage(kfAddress == null ? "暂无客服信息" : kfAddress)
                .setPositiveButton("确定", null).show();
    }

    /**
     * The logged-in account, with a logout button (-958).
     */
    public void grShowAccountDialog(Activity activity) {
        // Without a token there is no name to show, so a toast appears in place of the dialog.
        if (!UserApi.getInstance().isLogin()) {
            ToastUtils.toastShow(activity, GrRUtil.string("gr_no_login"));
            return;
        }
        new AlertDialog.Builder(activity).setTitle("账号")
                .setMessage(UserApi.getInstance().getUserName())
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout is not done here: the button only sends -958 through
                        // UiMessageUtils, and whatever listens for that code must carry it out.
                        UiMessageUtils.getInstance().send(-958, null);
                    }
                })
                .setNegativeButton("关闭", null).show();
    }

    public void grSetCheckVerified(boolean checkVerified) {
        this.checkVerified = checkVerified;
    }

    public void setRpShow(boolean rpShow) {
        // Read back through isRpShow; false until set.
        this.rpShow = rpShow;
    }

    public boolean isRpShow() {
        return rpShow;
    }
}

/*
 * Entry points to the platform's own screens. grInitSDK adds the caller's listener to
 * UiMessageUtils, and the login, pay and exit flows answer by sending numbered messages to those
 * listeners rather than by returning values. grPay creates a server order, saves it through
 * DatabaseAdapter and opens GrPayDialog; grUpData posts role data without reading the reply. The
 * class is a lazily built singleton.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.json.JSONObject;

/**
 * The platform: its login, pay and exit screens, which answer through UiMessageUtils.
 */
public class GrPlatform {

    private static GrPlatform instance;

    public static GrPlatform newInstance() {
        if (instance == null) {
            instance = new GrPlatform();
        }
        return instance;
    }

    public void grInitSDK(Activity activity, UiMessageUtils.UiMessageCallback callback) {
        // Only the callback is kept, as a UiMessageUtils listener; the numbered messages from the
        // login, pay and exit screens reach the game through it.
        UiMessageUtils.getInstance().addListener(callback);
    }

    public void grLogin(Activity activity) {
        new GrLoginDialog(activity).show();
    }

    /**
     * Makes the order on the server, keeps it in the orders table and shows the pay page. Either
     * way the order guard is released; a failure sends 11.
     */
    public void grPay(final Activity activity, final GrPayParams payParams) {
        PayService.getInstance().createOrder(payParams, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                // For example, a reply with ret 0 and msg "x" goes on to onFailure, which shows
                // "下单失败: x" and sends 11.
                GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                try {
                    JSONObject json = new JSONObject((String) response);
                    // optInt gives 0 when ret is missing, so a reply without ret counts as a
                    // failure too.
                    if (json.optInt("ret") != 1) {
                        onFailure(what, json.optString("msg"));
                        return;
                    }
                    // The server's orderid is stored in payParams before the save, so the database
                    // row and the pay page both carry it. getString throws if orderid is missing,
                    // which lands in the catch.
                    payParams.setOrderID(json.getString("orderid"));
                    new DatabaseAdapter(activity).add(payParams);
                    new GrPayDialog(activity, payParams, json.optString("pay_url")).show();
                } catch (Exception e) {
                    // A non-string response, bad JSON or a missing orderid all end here, with the
                    // exception text as the message.
                    onFailure(what, String.valueOf(e));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                ToastUtils.toastShow(activity, "下单失败: " + response);
                UiMessageUtils.getInstance().send(11, null);
            }
        });
    }

    // Confirming sends 100001; cancelling leaves the game running.
    public void grExit(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiMessageUtils.getInstance().send(100001, null);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void grUpData(Activity activity, GrUserExtraData extraData) {
        // Passes what 0 and a null callback, so the upload's result is not read.
        BaseService.post(0, "/role/upload", JsonUtility.toParams(extraData), null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; no result is acted on here.
        LogUtil.i("platform onActivityResult " + requestCode + " " + resultCode);
    }
}

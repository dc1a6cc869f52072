/*
 * Click handler for the red-packet float button. It drops clicks that come too soon after the last
 * accepted one, reports behaviour 16, and clears the float view's notice flag. It then opens a
 * red-packet dialog for the session's H5 URL, choosing which dialog from the session's full-screen
 * setting.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.solsavio.gamesdk.dialog.GrNewRedPacket2Dialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;

/**
 * @Description: 红包悬浮按钮点击事件
 */
public class GrRPFloatMenuOnClick implements View.OnClickListener {

    private boolean isRedPacket;
    private Activity activity;
    private long lastClickTime = 0;

    public GrRPFloatMenuOnClick(boolean isRedPacket, Activity activity) {
        this.isRedPacket = isRedPacket;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // A click is allowed at least 1000 ms after the last accepted click.
        if (!isClickAllowed()) {
            Log.d("xyy_hb", "1秒内按钮无效");
            return;
        }
        BaseApi.getInstance().uploadSDKBehavior(16);
        // Clearing the notice lets later timer tasks on the float view run, because those tasks
        // cancel themselves while the flag is set.
        GrRPFloatView.getInstance().setHasNotice(false);

        // An is_full_screen of 0 opens GrNewRedPacketDialog; any other value opens
        // GrNewRedPacket2Dialog.
        if(GrBaseInfo.getInstance().getSessionObj().getIs_full_screen() ==0){
            Log.d("xyy_hb", "GrNewRedPacketDialog");
            new GrNewRedPacketDialog(activity, GrBaseInfo.getInstance().getSessionObj().getH5_sdk_url()).show();
        }else {
            Log.d("xyy_hb", "GrNewRedPacket2Dialog");
            new GrNewRedPacket2Dialog(activity, GrBaseInfo.getInstance().getSessionObj().getH5_sdk_url()).show();
        }
    }

    private boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // The first click sees lastClickTime 0, so its interval is huge and it is accepted. A zero
        // or negative interval is also accepted and resets the reference time.
        if ( 0 < interval && interval < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}

/*
 * A lazily created singleton that shows the red packet guide and starts or removes the float
 * buttons. showFloatView picks one of the two float views by GrSDK's red packet flag, while
 * onDestroyFloatView tears down both, whichever one was started.
 */
package com.solsavio.gamesdk.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solsavio.gamesdk.base.GrBase;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.common.GrSDK;

/**
 * The platform's guide dialog and float buttons.
 */
public class GrBaseUtil {

    private static GrBaseUtil instance;

    public static GrBaseUtil newInstance() {
        if (instance == null) {
            instance = new GrBaseUtil();
        }
        return instance;
    }

    /**
     * The red packet guide; callBack runs when it closes.
     */
    public void showGuide2Dialog(final GrBase.OnCallBack callBack) {
        // Built on GrSDK's current context, which has to be an activity context for an AlertDialog
        // to show.
        new AlertDialog.Builder(GrSDK.getInstance().getContext()).setTitle("红包福利")
                .setMessage("登录后点击红包按钮，即可查看和领取红包。")
                .setCancelable(false)
                .setPositiveButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callBack.onCall();
                    }
                }).show();
    }

    /**
     * The red packet button when the red packet is on, else the float button.
     */
    public void showFloatView() {
        // Only the value 1 selects the red packet button; any other value, 0 included, gives the
        // plain float button with its red packet mode started.
        if (GrSDK.getInstance().getGrRedPacket() == 1) {
            GrRPFloatView.getInstance().startFloatView();
        } else {
            GrFloatView.getInstance().startFloatView();
            GrFloatView.getInstance().startRedPacketModel();
        }
    }

    /**
     * Both views are told to stop, because either one may be showing.
     */
    public void onDestroyFloatView() {
        GrFloatView.getInstance().onDestroyFloatView();
        GrRPFloatView.getInstance().onDestroyFloatView();
    }
}

/*
 * Click handler for the float button: each click builds a fresh list dialog whose choices open the
 * account dialog, the customer service dialog or the red packet page. Items are chosen by
 * position, with 0 and 1 fixed for account and service and any other index opening the red packet
 * page.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrConnectSDK;

/**
 * The float button's menu: account, customer service and, with a red packet, its page. The float
 * view is told 10020 when it opens and 10025 when it closes.
 */
public class GrFloatMenuOnClick implements View.OnClickListener {

    private final boolean isRedPacket;
    private final Activity activity;

    public GrFloatMenuOnClick(boolean isRedPacket, Activity activity) {
        this.isRedPacket = isRedPacket;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10020);
        // Without a red packet the list has only two items, so the else branch below cannot be
        // reached.
        String[] items = isRedPacket ? new String[]{"账号", "客服", "红包"} : new String[]{"账号", "客服"};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    GrConnectSDK.getInstance().grShowAccountDialog(activity);
                } else if (which == 1) {
                    GrConnectSDK.getInstance().grShowCustomerDialog(activity);
                } else {
                    // The URL comes from the session stored at login, so this needs a session in
                    // GrBaseInfo; a null session object here would throw.
                    new GrNewRedPacketDialog(activity, GrBaseInfo.getInstance().getSessionObj().getRed_packet_url()).show();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // The dialog is dismissed after an item is picked as well as on cancel, so each 10020
            // sent on click is matched by 10025 when the menu goes away.
            @Override
            public void onDismiss(DialogInterface dialog) {
                GrFloatViewOntouch.getInstance().isFloatHint(false, 10025);
            }
        }).show();
    }
}

/*
 * The same red packet page as its parent, opened through the parent's protected constructor with
 * the platform's full screen, no title bar theme.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;

/**
 * The red packet page full screen.
 */
public class GrNewRedPacket2Dialog extends GrNewRedPacketDialog {

    public GrNewRedPacket2Dialog(Activity activity, String url) {
        super(activity, url, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}

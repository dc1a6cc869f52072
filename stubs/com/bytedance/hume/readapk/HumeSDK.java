package com.bytedance.hume.readapk;

import android.content.Context;

import com.solsavio.sdk.utils.Util;

/**
 * Stand-in for the channel reader (not served): the real one reads the channel written into the
 * APK; this one reads the app's TT_CHANNEL setting in its place (null when there is none).
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        String channel = Util.getStringFromMateData(context, "TT_CHANNEL");
        return channel.isEmpty() ? null : channel;
    }

    public static String getVersion() {
        return "stand-in";
    }
}

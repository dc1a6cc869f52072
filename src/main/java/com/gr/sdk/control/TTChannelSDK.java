/*
 * Gives the channel string HumeSDK reads from the application context and the HumeSDK version, and
 * reports support for the channel and for every method name.
 */
package com.gr.sdk.control;

import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRTTChannel;

public class TTChannelSDK implements GRTTChannel {
    @Override
    public String getChannel() {
        String tt = HumeSDK.getChannel(GrSDK.getInstance().getApplication().getApplicationContext());
        Log.d("GAO_RE","tt channel : " + tt);
        return tt;
    }

    @Override
    public boolean isSupported() {
        // Support is fixed to true, so callers never take an unsupported path.
        boolean result = true;
        Log.d("GAO_RE","tt channel is " + result);
        return result;
    }

    @Override
    public String getVersion() {
        return HumeSDK.getVersion();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}

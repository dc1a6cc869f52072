/*
 * Holds the install channel in a lazily created singleton. init asks a TTChannelSDK reader and
 * keeps its channel only when the reader reports support. getChannel therefore returns null before
 * init or on an unsupported install, and BaseService sends that value as tt_channel.
 */
package com.solsavio.sdk.plugin;

import com.gr.sdk.control.TTChannelSDK;
import com.solsavio.sdk.pluginInterface.GRTTChannel;
import com.solsavio.sdk.utils.LogUtil;

/**
 * The ad platform channel the game was installed from, read once at application create.
 */
public class SolsavioChannel {

    private static SolsavioChannel instance;
    private String channel;

    public static SolsavioChannel getInstance() {
        if (instance == null) {
            instance = new SolsavioChannel();
        }
        return instance;
    }

    public void init() {
        GRTTChannel ttChannel = new TTChannelSDK();
        if (ttChannel.isSupported()) {
            channel = ttChannel.getChannel();
        }
        LogUtil.i("channel : " + channel + ", reader " + ttChannel.getVersion());
    }

    public String getChannel() {
        return channel;
    }
}

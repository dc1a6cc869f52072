package com.solsavio.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Sends messages to a callback on the given looper.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler(Looper looper, Handler.Callback callback) {
        // The callback runs on the looper's thread, whatever thread sendMessage is called from.
        handler = new Handler(looper, callback);
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }
}

package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    /**
     * A handler of the main looper.
     */
    public static Handler getHandler() {
        // A new handler is made on each call.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs before this returns, ahead of any queued work.
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }
}

package com.solsavio.sdk.plugin;

import android.content.Context;

import com.solsavio.sdk.pluginInterface.GRX5InitListener;
import com.tencent.smtt.sdk.QbSdk;

/**
 * The X5 web core's setup.
 */
public class SolsavioWebView {

    private static SolsavioWebView instance;
    private GRX5InitListener listener;
    /**
     * True from the start of a setup until its view result arrives.
     */
    private boolean initing;

    public static SolsavioWebView getInstance() {
        if (instance == null) {
            instance = new SolsavioWebView();
        }
        return instance;
    }

    /**
     * Runs one setup at a time; a call during it only takes over the result. Success when the X5
     * core is in use, fail when the system web view is.
     */
    public void isSuportX5(GRX5InitListener initListener, Context context) {
        // The latest caller's listener gets the result, even when an earlier call started the
        // setup.
        listener = initListener;
        // onInitStart reaches every caller, including one that joins a running setup.
        listener.onInitStart();
        if (initing) return;
        initing = true;
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            // The outcome is taken from onViewInitFinished only.
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // Cleared before reporting, so a listener may start a new setup from its callback.
                initing = false;
                if (isX5) listener.onInitSuccess();
                else listener.onInitFail();
            }
        });
    }
}

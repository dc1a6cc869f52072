package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.solsavio.gamesdk.rpfloatview.GrRPFloatViewOnTouch;

/**
 * The red packet page: a web page in a dialog. The red packet button is told 10020 when it shows
 * and 10025 when it closes.
 */
public class GrNewRedPacketDialog extends Dialog {

    public GrNewRedPacketDialog(Activity activity, String url) {
        this(activity, url, android.R.style.Theme_Dialog);
    }

    /**
     * Protected so that subclasses choose the theme. The public constructor uses Theme_Dialog.
     */
    protected GrNewRedPacketDialog(Activity activity, String url, int theme) {
        super(activity, theme);
        WebView webView = new WebView(activity);
        // The page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog shows, so showing it again sends 10020 again.
        GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10020);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the dialog stops, by dismiss or by cancel alike.
        GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10025);
    }
}

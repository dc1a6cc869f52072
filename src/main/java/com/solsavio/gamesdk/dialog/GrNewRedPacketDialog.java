package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * The red packet page: a web page in a dialog.
 */
public class GrNewRedPacketDialog extends Dialog {

    public GrNewRedPacketDialog(Activity activity, String url) {
        this(activity, url, android.R.style.Theme_Dialog);
    }

    protected GrNewRedPacketDialog(Activity activity, String url, int theme) {
        super(activity, theme);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        setContentView(webView);
    }
}

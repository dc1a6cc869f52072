/*
 * Receives the progress and outcome of SolsavioWebView's X5 core setup.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRX5InitListener {

    void onInitSuccess();

    void onInitFail();

    void onInitStart();

    void onX5CoreInstalled();
}

/*
 * Gives every GRActivityCallback method an empty body, so a subclass overrides only the events it
 * needs. BaseConnectSDK also builds a fresh instance when no callback is registered, which makes
 * each forwarded event a no-op.
 */
package com.solsavio.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.interfaces.GRActivityCallback;

/**
 * A GRActivityCallback that does nothing; subclasses override what they need.
 */
public class GRActivityCallbackAdapter implements GRActivityCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * BaseConnectSDK has no back-press forward, so this hook is not reached through it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

/*
 * Mirrors the Android activity lifecycle with one method per event, each taking the same arguments
 * the Activity gets, so an implementation can run its own work at each step. Activity results,
 * back press, configuration changes and permission answers are passed on too.
 */
package com.solsavio.sdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as the channel SDK receives it, set on GrSDK.
 */
public interface GRActivityCallback {

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onStart();

    void onStop();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

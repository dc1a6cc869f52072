/*
 * Runs the launch flow once, either as a JUnit test or through main. It starts the local HTTP
 * server with the app's key and runs SplashActivity until it finishes. It then opens MainActivity
 * with the intent the splash launched, and prints the dialogs each screen showed and the lines
 * MainActivity logged.
 */
package com.solsavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.Util;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * The README's start: the launcher's part under Robolectric, with the server stand-in running.
 * It prints each screen, the dialogs shown and what the SDK tells the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {

    public static void main(String[] args) {
        // Set before JUnit starts the Robolectric runner, because the runner reads this property
        // when it builds its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Prints each failure's trace, then exits with 0 only when every test passed and 1
        // otherwise.
        Result result = JUnitCore.runClasses(StartDemo.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The key comes from the SOLSAVIO_APP_KEY manifest value, the same one the app signs its
        // token request with, so the server's sign check matches.
        SdkServer.start(Util.getStringFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_APP_KEY"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // TestEnv.await idles the main looper for up to 5 s and fails the test if the splash has
        // not finished by then.
        TestEnv.await(() -> splash.get().isFinishing());
        System.out.println("screen: SplashActivity, dialogs: " + dialogs());
        // Takes the intent the splash started. If it started none, next is null and the following
        // line throws.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash finished and started " + next.getComponent().getShortClassName());
        // ShadowDialog keeps every dialog shown so far, including the splash's. If the splash
        // showed 1, shown is 1, the wait below needs a second dialog, and subList(1, size) prints
        // only MainActivity's.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestEnv.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        System.out.println("screen: MainActivity, dialogs: " + dialogs().subList(shown, ShadowDialog.getShownDialogs().size()));
        // MainActivity logs each SDK callback under its own tag, and ShadowLog collects those
        // lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            System.out.println("SDK told the game: " + item.msg);
        }
    }

    /**
     * Names every dialog shown in this test so far, in the order shown, each marked as still
     * showing or closed.
     */
    private static List<String> dialogs() {
        List<String> names = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            names.add(dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : " (closed)"));
        }
        return names;
    }
}

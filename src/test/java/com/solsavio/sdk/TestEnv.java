package com.solsavio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.gr.sdk.control.SDKControl;
import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.gamesdk.rpfloatview.GrHideFloatView;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatViewOnTouch;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import adstub.AdEvents;
import sdkserver.SdkServer;

/**
 * Test helpers: the SDK's singletons outlive a test in Robolectric's sandbox, so each test starts
 * them anew, with the server stand-in emptied.
 */
public final class TestEnv {

    /**
     * Each timer is cancelled before the instances are cleared below, because once an instance is
     * null its timer can no longer be reached.
     */
    public static SdkServer reset() throws Exception {
        // An earlier test's countdown would shrink this test's button: it reaches the new touch handler.
        for (Class<?> c : new Class<?>[]{GrFloatView.class, GrRPFloatView.class}) {
            Field instance = c.getDeclaredField("instance");
            Field timer = c.getDeclaredField("timer");
            instance.setAccessible(true);
            timer.setAccessible(true);
            Object view = instance.get(null);
            // The timer is null when no countdown was started.
            if (view != null && timer.get(view) != null) ((Timer) timer.get(view)).cancel();
        }
        for (Class<?> c : new Class<?>[]{GrConnectSDK.class, BaseConnectSDK.class, SolsavioSDK.class, SDKControl.class,
                GrPlatform.class, UserApi.class, GrBaseInfo.class, UiMessageUtils.class, GrFloatView.class,
                GrFloatViewOntouch.class, GrRPFloatView.class, GrRPFloatViewOnTouch.class, GrHideFloatView.class,
                SolsavioWebView.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared. Other statics keep their
                // values, which is why GETORDER_STATU and lastClickTime are set by hand below.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // This hides a progress dialog that an earlier test may have left open.
        DialogHelper.hideProgressDialog();
        GrAPI.GETORDER_STATU = 0;
        AdEvents.sent.clear();
        allowTap();
        // GrSDK is not in the list above, so its application is still there. start empties the
        // server even when it is already running.
        return SdkServer.start(Util.getStringFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_APP_KEY"));
    }

    // Lets the next GrAPI call past the fast double tap guard.
    public static void allowTap() throws Exception {
        Field f = Util.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // Zero puts the last tap as far back as a long allows.
        f.setLong(null, 0);
    }

    // Overrides a manifest setting for this test.
    public static void setting(String key, String value) throws Exception {
        // getDeclaredField only finds fields declared on the params' own class, not inherited
        // ones.
        Field f = GrSDK.getInstance().getSDKParams().getClass().getDeclaredField("data");
        f.setAccessible(true);
        ((Bundle) f.get(GrSDK.getInstance().getSDKParams())).putString(key, value);
    }

    // Starts the game and returns its login screen.
    public static GrLoginDialog startGame() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof GrLoginDialog);
        return (GrLoginDialog) ShadowDialog.getLatestDialog();
    }

    // Logs in through the login screen and waits for the token check.
    public static void login(GrLoginDialog screen, String account, String password) throws InterruptedException {
        screen.account.setText(account);
        screen.password.setText(password);
        screen.loginButton.performClick();
        // Waits until UserApi reports a login. The test fails if that takes longer than about 5 s.
        await(() -> UserApi.getInstance().isLogin());
    }

    // Starts the game with player1 logged in and returns it.
    public static Activity loggedIn(SdkServer server) throws Exception {
        server.addUser("player1", "pw123");
        login(startGame(), "player1", "pw123");
        // The login click set the last tap time, so it is cleared again. Otherwise the test's next
        // GrAPI call would land inside the guard.
        allowTap();
        // The activity is returned as the SDK holds it, not as built above.
        return GrSDK.getInstance().getContext();
    }

    // What the game (MainActivity) was told.
    public static List<String> told() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) told.add(item.msg);
        return told;
    }

    // Idles the main looper at least once and until done holds, for up to 5 s.
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms each, about 5 s in all. do-while idles at least once even when
        // done already holds, so queued main-thread work still runs.
        int i = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping gives background threads, such as HTTP calls to the server, time to finish.
            Thread.sleep(50);
        } while (++i < 100 && !done.getAsBoolean());
        // If done still fails after the last round, the test fails with no message.
        assertTrue(done.getAsBoolean());
    }
}

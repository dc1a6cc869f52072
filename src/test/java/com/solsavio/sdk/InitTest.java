/*
 * Robolectric tests for SDK initialisation. Each case takes a fresh SdkServer from TestEnv.reset()
 * and calls grInitSDK on a set-up activity with a callback that records every onResult as "code
 * msg". It then checks three things: the recorded results, the AdEvents.sent list and the requests
 * the server logged in uploads. Settings changed through TestEnv.setting before the init call pick
 * the init type and turn on the red packet guide. Upload checks poll through TestEnv.await and
 * scan the list while holding its monitor.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.sdk.utils.DatabaseAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adstub.AdEvents;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * Reassigned by setUp before each test from TestEnv.reset(); uploaded() reads its uploads
     * list.
     */
    private SdkServer server;
    /**
     * Results in arrival order: code 1 with "init success" is stored as "1 init success". JUnit
     * makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Passed to grInitSDK as the game's callback; only onResult is overridden here, so this list
     * records nothing from the other callbacks.
     */
    private final GrSDKCallBack game = new GrSDKCallBack() {
        @Override
        public void onResult(int code, String msg) {
            told.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestEnv.reset();
    }

    /**
     * True when any logged upload contains part. The stream runs while holding the list's monitor,
     * since the list is polled while the SDK may still be adding to it.
     */
    private boolean uploaded(String part) {
        synchronized (server.uploads) {
            return server.uploads.stream().anyMatch(u -> u.contains(part));
        }
    }

    // Job 2: type 1 from the manifest: its control starts, the did goes up, activate (49), init success.
    @Test
    public void initStartsTheControlAndReportsSuccess() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds two orders before init: "done" is moved to state 2 and "pending" is left as added,
        // so the sweep during init can be told apart by which one remains.
        DatabaseAdapter orders = new DatabaseAdapter(game);
        orders.add(new GrPayParams().setOrderID("done").setPrice(100));
        orders.updateState("done", 2);
        orders.add(new GrPayParams().setOrderID("pending").setPrice(100));
        // The local activity named game shadows the callback field, hence the explicit this.game.
        GrAPI.getInstance().grInitSDK(game, this.game);
        // The list must hold exactly one result, so a second callback would fail here too.
        assertEquals(List.of("1 init success"), told);
        // By the time success is reported, the initing flag must already be cleared.
        assertFalse(GrConnectSDK.getInstance().isIniting());
        assertTrue(AdEvents.sent.contains("applog:init 1001"));
        // Matching "sdkActionId=1," or "sdkActionId=1}" pins the id to exactly 1, so an upload
        // with sdkActionId=10 or 15 does not count.
        TestEnv.await(() -> uploaded("sdkActionId=1,") || uploaded("sdkActionId=1}"));
        TestEnv.await(() -> uploaded("sdkActionId=49"));
        // The finished order was swept, the pending one stays.
        assertEquals(1, orders.findAll().size());
        assertEquals("pending", orders.findAll().get(0).getPayParams().getOrderID());
    }

    @Test
    public void typeZeroHasNoControl() throws Exception {
        // Init type 0 selects no control, so AdEvents.sent must stay empty even after the media
        // event below.
        TestEnv.setting("SOLSAVIO_INIT_SDK_TYPE", "0");
        GrAPI.getInstance().grInitSDK(Robolectric.buildActivity(Activity.class).setup().get(), game);
        // The media event still reaches the server as an upload, though nothing goes to AdEvents.
        GrAPI.getInstance().grSubmitMediaEvent("level_up", new JSONObject());
        assertEquals(List.of("1 init success"), told);
        assertTrue(AdEvents.sent.isEmpty());
        TestEnv.await(() -> uploaded("level_up"));
    }

    @Test
    public void typeTwoLogsTheGdtStart() throws Exception {
        TestEnv.setting("SOLSAVIO_INIT_SDK_TYPE", "2");
        GrAPI.getInstance().grInitSDK(Robolectric.buildActivity(Activity.class).setup().get(), game);
        // Type 2 must send exactly these two events, in this order, and nothing else.
        assertEquals(List.of("gdt:init 1001", "gdt:START_APP"), AdEvents.sent);
    }

    // The guide shows on the first run with the red packet on; init succeeds only when it closes.
    @Test
    public void guideHoldsInitBackUntilClosed() throws Exception {
        // This setting makes the first run show the guide dialog before init can finish.
        TestEnv.setting("SOLSAVIO_RED_PACKET", "1");
        GrAPI.getInstance().grInitSDK(Robolectric.buildActivity(Activity.class).setup().get(), game);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // While the guide is up, no callback has fired and isIniting stays true.
        assertTrue(told.isEmpty());
        assertTrue(GrConnectSDK.getInstance().isIniting());
        // Dismissing the guide lets init finish; the callback can land later, hence the await.
        guide.dismiss();
        TestEnv.await(() -> !told.isEmpty());
        assertEquals(List.of("1 init success"), told);
        // Not again on the next run.
        GrAPI.getInstance().grInitSDK(Robolectric.buildActivity(Activity.class).setup().get(), game);
        // The second success is already recorded without any dialog to close, which shows the
        // guide is skipped.
        assertEquals(2, told.size());
    }

    // A null activity gives 2 to the game's callback.
    @Test
    public void nullActivityGivesTwo() {
        // A successful init comes first, so the null call's result is the second entry, at index
        // 1.
        GrAPI.getInstance().grInitSDK(Robolectric.buildActivity(Activity.class).setup().get(), game);
        GrAPI.getInstance().grInitSDK(null, game);
        assertEquals("2 init fail, activity == null", told.get(1));
    }

    // Jobs 9 and 13: a media event and the game's resume and pause reach the control; 52 goes up.
    @Test
    public void mediaEventAndLifecycleReachTheControl() throws Exception {
        // Setting up MainActivity alone must yield "applog:resume", so its lifecycle reaches the
        // control without any call from the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AdEvents.sent.contains("applog:resume"));
        GrAPI.getInstance().grSubmitMediaEvent("level_up", new JSONObject().put("level", 3));
        // The event's params arrive as their JSON string, here {"level":3}.
        assertTrue(AdEvents.sent.contains("applog:level_up {\"level\":3}"));
        TestEnv.await(() -> uploaded("sdkActionId=52") && uploaded("level_up"));
        // pause() on the controller drives onPause, which must send "applog:pause".
        main.pause();
        assertTrue(AdEvents.sent.contains("applog:pause"));
    }

    // Job 14: the application created both listeners, and the TT one read the channel.
    @Test
    public void applicationHooksCreateTheListeners() throws Exception {
        // listeners is private in GrSDK, so reflection reads it; the test depends on that field
        // name.
        Field f = GrSDK.class.getDeclaredField("listeners");
        f.setAccessible(true);
        List<String> names = new ArrayList<>();
        // Simple class names in list order, so the assertion checks both which listeners exist and
        // their order.
        for (Object listener : (List<?>) f.get(GrSDK.getInstance())) names.add(listener.getClass().getSimpleName());
        assertEquals(List.of("TTChannelProxyApplication", "BuglyProxyApplication"), names);
        assertEquals("toutiao_default", SolsavioChannel.getInstance().getChannel());
    }
}

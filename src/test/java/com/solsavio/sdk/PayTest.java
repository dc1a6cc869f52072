/*
 * Robolectric tests for paying. They cover ordering through grPay, the pay dialog and the server's
 * paid mark, as well as callback codes 10 and 11 and the stored order table. They also cover the
 * delayed re-check and its pay report, role data merged into orders, and the exit confirm. Most
 * tests log in with TestEnv.loggedIn(server) and open a GrPayDialog through pay(). They then move
 * the main looper's clock with idleFor, so the re-check expected about 30 seconds after success
 * runs without real waiting. GrAPI.GETORDER_STATU is static, so a value set in one step stays
 * until the SDK or the test changes it.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import adstub.AdEvents;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private SdkServer server;
    /**
     * Set by each test that logs in; pay() passes it to grPay, so it must be set before pay() is
     * called.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.reset();
    }


    /**
     * Orders 600 of "gems" and waits until the pay dialog is the latest dialog. Callers read the
     * order ID from the returned params, which are the object given to grPay.
     */
    private GrPayParams pay() throws Exception {
        GrPayParams params = new GrPayParams().setPrice(600).setProductName("gems");
        GrAPI.getInstance().grPay(game, params);
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof GrPayDialog);
        return params;
    }

    private boolean uploaded(String part) {
        synchronized (server.uploads) {
            return server.uploads.stream().anyMatch(u -> u.contains(part));
        }
    }

    // Job 5: order made and kept, paid on the server, 10, then the re-check's pay report.
    @Test
    public void paidOrderIsReported() throws Exception {
        game = TestEnv.loggedIn(server);
        GrPayParams params = pay();
        DatabaseAdapter orders = new DatabaseAdapter(game);
        // While the dialog is open, the order is stored locally under its own ID.
        assertEquals(params.getOrderID(), orders.findById(params.getOrderID()).getPayParams().getOrderID());
        // Once the dialog shows, the ordering state is back at GETORDER_END, so a later grPay
        // would not be refused as a repeat.
        assertEquals(GrAPI.GETORDER_END, GrAPI.GETORDER_STATU);
        assertTrue(server.markPaid(params.getOrderID()));
        ((GrPayDialog) ShadowDialog.getLatestDialog()).paidButton.performClick();
        TestEnv.await(() -> TestEnv.told().contains("onResult 10 pay success"));
        // Moving the main looper 31 seconds ahead runs the re-check that follows success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The stored row goes away once the re-check has reported the pay.
        TestEnv.await(() -> orders.findById(params.getOrderID()) == null);
        assertTrue(uploaded("/report/pay"));
        assertTrue(uploaded("sdkActionId=51"));
        // The purchase event must carry the price, 600.
        assertTrue(AdEvents.sent.stream().anyMatch(e -> e.startsWith("applog:purchase") && e.contains("600")));
    }

    @Test
    public void unpaidOrderGivesEleven() throws Exception {
        game = TestEnv.loggedIn(server);
        // The order is never marked paid, so the paid button yields 11.
        pay();
        ((GrPayDialog) ShadowDialog.getLatestDialog()).paidButton.performClick();
        TestEnv.await(() -> TestEnv.told().contains("onResult 11 pay failed. error:"));
    }

    @Test
    public void closingThePayPageGivesEleven() throws Exception {
        game = TestEnv.loggedIn(server);
        pay();
        // Cancelling the pay dialog gives the cancel message, not the failure message.
        ShadowDialog.getLatestDialog().cancel();
        TestEnv.await(() -> TestEnv.told().contains("onResult 11 pay canceled"));
    }

    @Test
    public void payIsRefusedWithoutLoginOrWhileOrdering() throws Exception {
        TestEnv.startGame();
        TestEnv.allowTap();
        // There is no login yet, so the refusal shows as a toast, not as a callback.
        GrAPI.getInstance().grPay(GrSDK.getInstance().getContext(), new GrPayParams().setPrice(600));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestEnv.allowTap();
        // Forcing the static ordering state to BEGIN makes the next grPay act as if an order were
        // already under way.
        GrAPI.GETORDER_STATU = GrAPI.GETORDER_BEGIN;
        GrAPI.getInstance().grPay(GrSDK.getInstance().getContext(), new GrPayParams().setPrice(600));
        assertEquals("正在下单，请勿重复操作", ShadowToast.getTextOfLatestToast());
    }

    // A failed order gives 11 and lets the next pay start.
    @Test
    public void failedOrderFreesTheNextPay() throws Exception {
        game = TestEnv.loggedIn(server);
        // A new server that knows only the user "other" replaces the one the player logged into,
        // so creating the order fails.
        SdkServer.start("xxhbb-app-key").addUser("other", "pw");
        GrAPI.getInstance().grPay(game, new GrPayParams().setPrice(600));
        TestEnv.await(() -> TestEnv.told().contains("onResult 11 pay failed. error:"));
        // The failure must move GETORDER_STATU off BEGIN; otherwise every later grPay would be
        // refused as a repeat.
        assertNotEquals(GrAPI.GETORDER_BEGIN, GrAPI.GETORDER_STATU);
    }

    // Job 8: role data goes to the server and into the next pay.
    @Test
    public void roleDataIsSentAndMergedIntoPay() throws Exception {
        game = TestEnv.loggedIn(server);
        // Gender "女" and power 900 must reach the order upload as roleSex=2 and power=900.
        GrAPI.getInstance().grSubmitExtendData(game, new GrUserExtraData().setRoleId("r9").setGender("女").setPower("900"));
        TestEnv.await(() -> uploaded("/role/upload") && uploaded("roleId=r9"));
        pay();
        // All three parts must match one /order/create entry, which uploaded() cannot express.
        assertTrue(server.uploads.stream().anyMatch(u -> u.startsWith("/order/create") && u.contains("roleSex=2") && u.contains("power=900")));
    }

    // An order still pending at login is checked again and reported once paid.
    @Test
    public void pendingOrderIsCheckedAtLogin() throws Exception {
        game = TestEnv.loggedIn(server);
        GrPayParams params = pay();
        // Closing the dialog without paying leaves the order stored as pending.
        ShadowDialog.getLatestDialog().dismiss();
        GrAPI.getInstance().grLogout(game);
        // The order is marked paid only after logout, so only the check at the next login can find
        // it.
        server.markPaid(params.getOrderID());
        TestEnv.allowTap();
        TestEnv.login(TestEnv.startGame(), "player1", "pw123");
        // Two seconds of looper time let the login-time check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.await(() -> new DatabaseAdapter(game).findById(params.getOrderID()) == null);
        assertTrue(uploaded("/report/pay"));
        // The next login with nothing pending asks for the virtual pay report again.
        server.uploads.clear();
        GrAPI.getInstance().grLogout(game);
        TestEnv.allowTap();
        TestEnv.login(TestEnv.startGame(), "player1", "pw123");
        TestEnv.await(() -> uploaded("/report/virtual"));
    }

    // Pays, waits for 10, breaks the server, then runs the re-check 30 s later: the game is told
    // nothing more.
    private void recheckFails(Callable<?> breakServer) throws Exception {
        game = TestEnv.loggedIn(server);
        GrPayParams params = pay();
        // The order is paid, so the first check yields 10 before the server is broken.
        server.markPaid(params.getOrderID());
        ((GrPayDialog) ShadowDialog.getLatestDialog()).paidButton.performClick();
        TestEnv.await(() -> TestEnv.told().contains("onResult 10 pay success"));
        breakServer.call();
        // 31 seconds of looper time start the re-check. The sleep gives its request time to
        // finish, and idle() then runs anything it posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed re-check must not send 11 after 10 was already given.
        assertFalse(TestEnv.told().contains("onResult 11 pay failed. error:"));
    }

    @Test
    public void recheckOfAnUnknownOrderTellsNothing() throws Exception {
        // A newly started server has no record of the order.
        recheckFails(() -> SdkServer.start("xxhbb-app-key"));
    }

    @Test
    public void recheckWithoutServerTellsNothing() throws Exception {
        recheckFails(() -> {
            // Port 1 on loopback leaves the re-check with no server to reach.
            TestEnv.setting("SOLSAVIO_DOMAIN", "http://127.0.0.1:1");
            return null;
        });
    }

    // Job 7: exit asks first; cancel keeps the game, confirm uploads 48 and ends the process.
    @Test
    public void exitConfirms() throws Exception {
        game = TestEnv.loggedIn(server);
        GrAPI.getInstance().grExit(game);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the confirm and the game keeps running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        GrAPI.getInstance().grExit(game);
        // An array, so the anonymous SecurityManager can increment the count.
        int[] exits = {0};
        // Allows every permission but turns System.exit into a counted SecurityException, so the
        // test's process survives the confirm.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable expected) {
            // The process would end here.
        } finally {
            // Removed in finally so that later tests run with no security manager, even if the
            // click threw.
            System.setSecurityManager(null);
        }
        // The positive button must call exit exactly once.
        assertEquals(1, exits[0]);
        TestEnv.await(() -> uploaded("sdkActionId=48"));
    }
}

/*
 * Robolectric tests for the login flow: the login screen, register, the token check, logout and
 * the two auth reply parsers. Each test starts from TestEnv.reset() and usually opens the
 * GrLoginDialog through TestEnv.startGame(), then drives its fields and buttons. It then checks
 * the strings TestEnv.told() recorded from the game's callbacks, UserApi's login state and how
 * many times each request reached the server. Counting uploads rather than testing for their
 * presence lets a test prove that a report goes out exactly once.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.service.GRVerifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.reset();
    }

    /**
     * Counts the logged uploads that contain part, scanning while holding the list's monitor.
     * Tests compare the count with 1 to catch a duplicate report as well as a missing one.
     */
    private long uploads(String part) {
        synchronized (server.uploads) {
            return server.uploads.stream().filter(u -> u.contains(part)).count();
        }
    }

    // Job 3: login screen, login, token check, the game's login result; the register report once.
    @Test
    public void loginReachesTheGame() throws Exception {
        // The account must exist on the server before the login can pass the token check.
        server.addUser("player1", "pw123");
        GrLoginDialog screen = TestEnv.startGame();
        TestEnv.login(screen, "player1", "pw123");
        assertFalse(screen.isShowing());
        assertTrue(TestEnv.told().contains("onLoginResult player1"));
        assertEquals("player1", UserApi.getInstance().getUserName());
        // The latest dialog is not showing either, so no other screen follows this login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a plain login, the register report and action 50 must each be uploaded exactly
        // once.
        TestEnv.await(() -> uploads("/report/register") == 1 && uploads("sdkActionId=50") == 1);
        // Login also leads to the virtual pay report and a pay_another_day_open upload, each
        // exactly once.
        TestEnv.await(() -> uploads("/report/virtual") == 1 && uploads("pay_another_day_open") == 1);
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        GrLoginDialog screen = TestEnv.startGame();
        // Only the account is filled, so the click must end in a toast and leave the screen open.
        screen.account.setText("player1");
        screen.loginButton.performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isShowing());
    }

    @Test
    public void wrongPasswordGivesFive() throws Exception {
        server.addUser("player1", "pw123");
        GrLoginDialog screen = TestEnv.startGame();
        screen.account.setText("player1");
        screen.password.setText("nope");
        // The server knows player1 but not this password, so the callback gets 5 and no user is
        // stored.
        screen.loginButton.performClick();
        TestEnv.await(() -> TestEnv.told().contains("onResult 5 login failed"));
        assertFalse(UserApi.getInstance().isLogin());
    }

    @Test
    public void closingTheScreenGivesSeven() throws Exception {
        // cancel() on the dialog counts as the player closing the screen and yields 7.
        TestEnv.startGame().cancel();
        TestEnv.await(() -> TestEnv.told().contains("onResult 7 login cancel"));
    }

    // A session the server doesn't know fails the token check: 5.
    @Test
    public void refusedTokenGivesFive() throws Exception {
        TestEnv.startGame();
        // Feeds a login result straight into GrSDK, skipping the screen, for a user the server
        // never added, so the token check fails.
        GrSDK.getInstance().onLoginResult("{\"uname\":\"ghost\",\"token\":\"t\"}", GrSDK.getInstance().getContext());
        TestEnv.await(() -> TestEnv.told().contains("onResult 5 login failed session expired"));
    }

    // Job 4: register (-991), then the login of the new account; the report goes out once.
    @Test
    public void registerLogsInAndReportsOnce() throws Exception {
        GrLoginDialog screen = TestEnv.startGame();
        screen.account.setText("newbie");
        screen.password.setText("pw");
        // A new account name with the register button must both create the account and log in.
        screen.registerButton.performClick();
        TestEnv.await(() -> UserApi.getInstance().isLogin());
        assertTrue(TestEnv.told().contains("onLoginResult newbie"));
        TestEnv.await(() -> uploads("/report/register") == 1);
        // The pause gives a second register report time to arrive, so the count checks after it
        // would catch a duplicate.
        Thread.sleep(300);
        TestEnv.await(() -> uploads("sdkActionId=50") == 1);
        assertEquals(1, uploads("/report/register"));
    }

    // A forced update shows its dialog and stops the login.
    @Test
    public void forcedUpdateStopsLogin() throws Exception {
        // Makes the server answer with a forced update before any login.
        server.forceUpdate = true;
        // Only MainActivity is set up; any login screen would have to come from its own start, not
        // from the test.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The sleep and a trivially true await give a late login screen the chance to appear
        // before the check.
        Thread.sleep(300);
        TestEnv.await(() -> true);
        // getShownDialogs covers every dialog shown, not just the latest one.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GrLoginDialog));
    }

    // Job 6: logout tells the game and clears the user.
    @Test
    public void logoutTellsTheGame() throws Exception {
        // TestEnv.loggedIn(server) gives an activity with a logged-in user, which grLogout then
        // ends.
        GrAPI.getInstance().grLogout(TestEnv.loggedIn(server));
        assertTrue(TestEnv.told().contains("onLogout"));
        assertFalse(UserApi.getInstance().isLogin());
    }

    // Job 17: both token parsers.
    @Test
    public void tokenParsers() {
        GRVerifyService verify = GRVerifyService.getInstance();
        // ret 1 with a full data object parses as a success carrying userID 7.
        GrTokenBean ok = verify.parseAuthResult("{\"ret\":1,\"data\":{\"userID\":7,\"sdkUserID\":\"7\",\"username\":\"u\","
                + "\"sdkUserName\":\"u\",\"token\":\"t\",\"extension\":\"e\",\"channelID\":\"1\",\"check_verified\":0,"
                + "\"verified_pop\":0,\"isReg\":1,\"user_game_sign_reg\":1}}");
        assertTrue(ok.isSuc());
        assertEquals(7, ok.getUserID());
        // For ret 0 the message is taken from data when data is a string; for ret 2 it is taken
        // from msg.
        assertEquals("sign error", verify.parseAuthResult("{\"ret\":0,\"data\":\"sign error\"}").getMsg());
        assertEquals("expired", verify.parseAuthResult("{\"ret\":2,\"msg\":\"expired\"}").getMsg());
        // Empty and malformed input both give a failed bean rather than an exception.
        assertFalse(verify.parseAuthResult("").isSuc());
        assertFalse(verify.parseAuthResult("{broken").isSuc());
        // The extended reply needs its extra keys; its failure keeps the server's message.
        assertFalse(verify.parseThirdAuthResult("{\"ret\":1,\"data\":{\"userID\":7}}").isSuc());
        assertEquals("expired", verify.parseThirdAuthResult("{\"ret\":2,\"msg\":\"expired\"}").getMsg());
    }
}

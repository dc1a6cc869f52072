/*
 * Robolectric tests of the in-game float buttons. Each test starts from TestEnv.reset, which gives
 * an SdkServer whose fields, such as hideRedButton and fullScreen, set what the server answers,
 * and then logs in through TestEnv.loggedIn. The tests drive GrFloatView, GrRPFloatView and
 * GrHideFloatView by calling GrFloatViewOntouch directly with built touch events and by clicking
 * views. Assertions read the float window's layout params, a background's source resource through
 * its shadow, and the latest dialog shown. Conditions are polled with TestEnv.await, while the
 * timed shrink and sleep checks use a real Thread.sleep first.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cmln.xxhbb.R;
import com.solsavio.gamesdk.dialog.GrNewRedPacket2Dialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.gamesdk.rpfloatview.GrHideFloatView;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

    /**
     * Fresh for each test; tests set its fields before logging in, so the login flow reads them.
     */
    private SdkServer server;
    /**
     * The activity returned by TestEnv.loggedIn; drag builds views on it, so drag runs only after
     * login.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.reset();
    }


    /**
     * The button's image view inside GrFloatView's layout; touches and clicks go to it, while the
     * layout carries the visibility.
     */
    private View button() {
        return GrFloatView.getInstance().getFloatLayout().findViewById(R.id.img_floatwindows);
    }

    /**
     * Calls the touch handler directly with a fresh MotionEvent at view-local x and y, with
     * downTime 0 and metaState 0, skipping dispatch through the window.
     */
    private static void touch(View v, int action, int x, int y) {
        GrFloatViewOntouch.getInstance().onTouch(v, MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    // Drags a view that stands at screen x and drops it there.
    private void drag(int screenX) {
        // Only x is written, so the handler sees the drop at screenX whatever the finger's
        // coordinates are; y keeps whatever the array held.
        View at = new View(game) {
            @Override
            public void getLocationOnScreen(int[] location) {
                location[0] = screenX;
            }
        };
        // The move of 110 pixels between down and up is what makes this a drag rather than a tap.
        touch(at, MotionEvent.ACTION_DOWN, 10, 100);
        touch(at, MotionEvent.ACTION_MOVE, 120, 100);
        touch(at, MotionEvent.ACTION_UP, 120, 100);
    }

    private int shownX() {
        // The x of the float window's WindowManager.LayoutParams, read from its root view: 0 at
        // the left edge and larger toward the right.
        return ((WindowManager.LayoutParams) GrFloatView.getInstance().getContentView().getRootView().getLayoutParams()).x;
    }

    private int background() {
        // The drawable resource the background was created from, which tells the full image from
        // the shrunk edge image.
        return shadowOf(button().getBackground()).getCreatedFromResId();
    }

    // Job 15: shown after login, hidden on pause, shown on resume, removed on logout.
    @Test
    public void buttonFollowsLoginPauseAndLogout() throws Exception {
        game = TestEnv.loggedIn(server);
        assertTrue(GrFloatView.getInstance().isShowing());
        GrAPI.getInstance().grOnPause();
        // Pause hides the layout with GONE rather than dismissing the window; await polls because
        // the change may be posted.
        TestEnv.await(() -> GrFloatView.getInstance().getFloatLayout().getVisibility() == View.GONE);
        GrAPI.getInstance().grOnResume();
        TestEnv.await(() -> GrFloatView.getInstance().getFloatLayout().getVisibility() == View.VISIBLE);
        GrAPI.getInstance().grLogout(game);
        // Logout, unlike pause, dismisses the window itself.
        assertFalse(GrFloatView.getInstance().isShowing());
    }

    // A drop on the right half docks right, on the left half left; a new start keeps the side.
    @Test
    public void dragDocksAndThePositionIsKept() throws Exception {
        game = TestEnv.loggedIn(server);
        int width = ScreenUtils.getScreenWidth(game);
        // A drop 10 pixels short of the right edge, on the right half.
        drag(width - 10);
        // Destroying and showing again makes the button place itself from the kept position, as a
        // new start would.
        GrBaseUtil.newInstance().onDestroyFloatView();
        GrBaseUtil.newInstance().showFloatView();
        // Docked right means a window x past the middle; the exact value depends on the button's
        // width.
        assertTrue(shownX() > width / 2);
        // x 5 is on the left half.
        drag(5);
        GrBaseUtil.newInstance().onDestroyFloatView();
        GrBaseUtil.newInstance().showFloatView();
        // Docking left puts the window at x 0.
        assertEquals(0, shownX());
    }

    // After about 3 s the button shrinks to its edge image; a touch restores it.
    @Test
    public void buttonShrinksAndATouchRestoresIt() throws Exception {
        game = TestEnv.loggedIn(server);
        // The full image right after login.
        assertEquals(R.drawable.solsavio_toolbar_redpacket, background());
        // A real sleep past the roughly 3-second delay; await then lets the posted change run.
        Thread.sleep(3500);
        TestEnv.await(() -> background() == R.drawable.solsavio_toolbar_redpacket_left);
        // A down alone, without a move or an up, brings back the full image.
        touch(button(), MotionEvent.ACTION_DOWN, 10, 100);
        TestEnv.await(() -> background() == R.drawable.solsavio_toolbar_redpacket);
    }

    // Lets Glide draw the view's image and the windows lay out.
    private static void settle(View view) throws InterruptedException {
        // Each poll advances the paused main looper by 20 ms so that the work posted for the image
        // and the layout runs, then checks that an image is set and the view is measured.
        TestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ((ImageView) view).getDrawable() != null && view.getMeasuredWidth() > 0;
        });
    }

    // Dragging shows the hide target; dropping the button on it removes the button.
    @Test
    public void dropOnTheHideTargetRemovesTheButton() throws Exception {
        game = TestEnv.loggedIn(server);
        // The whole float layout, whose screen position and size place the drop; touches still go
        // to button().
        View button = GrFloatView.getInstance().getFloatLayout();
        // The first drag after the button is shown already moves it.
        touch(button(), MotionEvent.ACTION_DOWN, 10, 100);
        touch(button(), MotionEvent.ACTION_MOVE, 150, 100);
        // Shown during the drag; noHideTargetWhenTheServerSaysNo covers hideRedButton 0.
        assertTrue(GrHideFloatView.getInstance().isShowing());
        View target = GrHideFloatView.getInstance().getFloatView();
        // The target must be drawn and measured before its size is used.
        settle(target);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button's screen top before the second move.
        int y = at[1];
        target.getLocationOnScreen(at);
        // Moves the button's centre onto the target's: x follows the finger, y the finger's travel.
        int x = at[0] + target.getMeasuredWidth() / 2 - button.getMeasuredWidth() / 2 + 10;
        // For example, with target top 800 and height 100, button height 60 and button top 300: dy
        // = 800 + 50 - 30 - 300 = 520, so the finger goes from y 100 to 620. The +10 in x matches
        // the down made at x 10 inside the button.
        int dy = at[1] + target.getMeasuredHeight() / 2 - button.getMeasuredHeight() / 2 - y;
        touch(button(), MotionEvent.ACTION_MOVE, x, 100 + dy);
        // Settles again so the target's state after the move is drawn before the up.
        settle(target);
        touch(button(), MotionEvent.ACTION_UP, x, 100 + dy);
        // The drop dismisses both the hide target and the button's window.
        assertFalse(GrHideFloatView.getInstance().isShowing());
        assertFalse(GrFloatView.getInstance().isShowing());
    }

    @Test
    public void noHideTargetWhenTheServerSaysNo() throws Exception {
        // Set before login, so the config fetched at login forbids hiding.
        server.hideRedButton = 0;
        game = TestEnv.loggedIn(server);
        touch(button(), MotionEvent.ACTION_DOWN, 10, 100);
        touch(button(), MotionEvent.ACTION_MOVE, 120, 100);
        // The same drag as in the other tests, but no target appears.
        assertFalse(GrHideFloatView.getInstance().isShowing());
    }

    // Job 10 through the float menu: its customer service item shows the fetched address.
    @Test
    public void menuOpensCustomerService() throws Exception {
        game = TestEnv.loggedIn(server);
        // After the role is set, the test waits for GrConnectSDK's private kfAddress to be filled
        // before it opens the menu.
        GrAPI.getInstance().grSetGamePlayerInfo("r1", "hero", "s1");
        // Read by reflection because the field is private.
        Field kfAddress = GrConnectSDK.class.getDeclaredField("kfAddress");
        kfAddress.setAccessible(true);
        TestEnv.await(() -> {
            try {
                return kfAddress.get(GrConnectSDK.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        button().performClick();
        // The click opens the menu as an AlertDialog list.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item index 1 is the customer service entry.
        shadowOf(menu).clickOnItem(1);
        // The address dialog replaces the menu as the latest dialog.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != menu);
        AlertDialog kf = (AlertDialog) ShadowDialog.getLatestDialog();
        // player1 is the test account's user name and r1 the role set above.
        assertTrue(shadowOf(kf).getMessage().toString().endsWith("/kf?user=player1&role=r1"));
    }

    // Job 11: the account screen shows the account; its logout button logs out (-958).
    @Test
    public void accountScreenLogsOut() throws Exception {
        game = TestEnv.loggedIn(server);
        GrAPI.getInstance().grShowAccountDialog(game);
        AlertDialog account = (AlertDialog) ShadowDialog.getLatestDialog();
        // The account dialog's message is only the user name.
        assertEquals("player1", shadowOf(account).getMessage().toString());
        account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // TestEnv.told lists the game callbacks received; the positive button's logout shows up
        // there as onLogout.
        TestEnv.await(() -> TestEnv.told().contains("onLogout"));
        assertFalse(GrFloatView.getInstance().isShowing());
    }

    private Dialog redPacketPage() throws Exception {
        // Settings go in before login, which reads them: red packet on, and the guide setting at
        // 0.
        TestEnv.setting("SOLSAVIO_RED_PACKET", "1");
        TestEnv.setting("SOLSAVIO_RED_PACKET_GUIDE", "0");
        game = TestEnv.loggedIn(server);
        // The button appears once its config arrives, so the test waits instead of asserting at
        // once.
        TestEnv.await(() -> GrRPFloatView.getInstance().isShowing());
        assertTrue(GrConnectSDK.getInstance().isRpShow());
        GrRPFloatView.getInstance().getFloatLayout().performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // The page's WebView is the first child of its content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5"));
        return page;
    }

    // Job 16: the red packet button from the server's config; a click opens its page.
    @Test
    public void redPacketButtonOpensItsPage() throws Exception {
        // With fullScreen at its default, the plain red packet dialog class opens.
        assertEquals(GrNewRedPacketDialog.class, redPacketPage().getClass());
        // The game's pause hides the button, its resume shows it again.
        View button = GrRPFloatView.getInstance().getFloatLayout();
        GrAPI.getInstance().grOnPause();
        TestEnv.await(() -> button.getVisibility() == View.GONE);
        GrAPI.getInstance().grOnResume();
        TestEnv.await(() -> button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void redPacketPageFullScreen() throws Exception {
        // 1 asks for the full-screen page, which opens as the second dialog class.
        server.fullScreen = 1;
        assertEquals(GrNewRedPacket2Dialog.class, redPacketPage().getClass());
    }

    // It sleeps after about 3 s; a notice wakes it and keeps it awake.
    @Test
    public void redPacketNoticeAndDormancy() throws Exception {
        // The page is closed so only the button remains.
        redPacketPage().dismiss();
        // gr_img_floatwindows is the awake image; GONE means the button sleeps.
        View awake = GrRPFloatView.getInstance().getFloatLayout().findViewById(R.id.gr_img_floatwindows);
        Thread.sleep(3500);
        TestEnv.await(() -> awake.getVisibility() == View.GONE);
        // A notice makes it visible at once, with no wait.
        GrRPFloatView.getInstance().startRedPacketNotice();
        assertEquals(View.VISIBLE, awake.getVisibility());
        // Dormancy is started again, yet after another 3.5 s the image stays visible, because the
        // notice keeps it awake.
        GrRPFloatView.getInstance().startRedPacketDormancy();
        Thread.sleep(3500);
        TestEnv.await(() -> true);
        assertEquals(View.VISIBLE, awake.getVisibility());
        // Glide drew the notice image.
        TestEnv.await(() -> ((ImageView) awake).getDrawable() != null);
    }
}

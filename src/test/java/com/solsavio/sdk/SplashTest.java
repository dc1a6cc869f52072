/*
 * Robolectric tests for the splash screen and the SDK permission check; setUp calls
 * TestEnv.reset(). Permissions are granted up front through the application's shadow. recorder()
 * turns each permission callback into a string in told, so a test can check which callbacks fired,
 * their arguments and their order.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.utils.CheckPermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Recorded callbacks in order: onGranted with request 10027 and two permissions becomes
     * "granted 10027 2".
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    /**
     * Only the three permission callbacks are overridden. A denial records the permission list
     * itself, while a grant records only its size.
     */
    private GrSDKCallBack recorder() {
        return new GrSDKCallBack() {
            @Override
            public void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain) {
                told.add("granted " + requestCode + " " + permissions.size());
            }

            @Override
            public void onDenied(int requestCode, List<String> permissions, boolean doNotAskAgain) {
                told.add("denied " + permissions);
            }

            @Override
            public void onPermissionsResult(int code) {
                told.add("result " + code);
            }
        };
    }

    // Job 1: the splash waits for the web core setup, starts the game and finishes.
    @Test
    public void splashStartsMainActivityAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With every SDK permission granted first, the splash has no permission request to stop
        // at.
        shadowOf(app).grantPermissions(CheckPermissionUtil.getPermissions());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash finishes on its own; await polls until isFinishing turns true.
        TestEnv.await(() -> splash.get().isFinishing());
        // The intent the splash started must target MainActivity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // Job 12: all granted answers at once with onGranted and -270.
    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CheckPermissionUtil.getPermissions());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrAPI.getInstance().grCheckSDKPermissions(activity, recorder());
        // Request code 10027 with both permissions, then -270, are both recorded before
        // grCheckSDKPermissions returns.
        assertEquals(List.of("granted 10027 2", "result -270"), told);
    }

    // Job 12: only the missing permission is asked for; a denial reaches onDenied alone.
    @Test
    public void deniedPermissionReachesOnDenied() throws Exception {
        // Only the first permission is granted, so the second is the one left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CheckPermissionUtil.getPermissions()[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called through BaseApi directly rather than GrAPI.
        BaseApi.getInstance().checkSDKPermissions(activity, recorder());
        // The request goes through a fragment tagged "GrPermissions" on the activity's
        // FragmentManager; await polls until it is attached.
        TestEnv.await(() -> activity.getFragmentManager().findFragmentByTag("GrPermissions") != null);
        GrPermissions.RequestFragment asker = (GrPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag("GrPermissions");
        String[] missing = {CheckPermissionUtil.getPermissions()[1]};
        // The system's reply is fed straight into the fragment: request code 10027 and a denial
        // for the missing permission.
        asker.onRequestPermissionsResult(10027, missing, new int[]{PackageManager.PERMISSION_DENIED});
        // Only onDenied fires: there is no onGranted for the permission already granted and no
        // onPermissionsResult.
        assertEquals(List.of("denied [" + missing[0] + "]"), told);
    }
}

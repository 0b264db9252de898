/*
 * Robolectric tests of the splash screen. Each test starts with the three runtime permissions
 * granted. The tests cover a silent login from stored credentials, with the fade then opening the
 * main screen, and the guide shown on a first run or after an upgrade. They also cover the skip
 * button, a server refusal of the silent login, what happens to the stored password, and the
 * settings prompt after a denied permission. rememberLogin leaves credentials stored but drops the
 * in-memory user, so the next launch() sees the state a fresh app start would.
 */
package com.ralbenex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.alnofen.youdai.activity.GuidanceActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import android.os.SystemClock;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.*;

public class SplashActivityTest extends AppTest {

    /**
     * Order matters: the grant-result array in aDeniedPermissionAsksToOpenTheSettings lines up
     * with these entries by index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void grant() {
        // With every permission already granted, a launch goes straight on instead of stopping to
        // ask; a test that needs a refusal denies one after this runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** logs in once with "remember" through the app, then forgets the session as a new start of the app would */
    private void rememberLogin() {
        // Both callbacks set the flag, so waitFor ends on success or failure alike; the isLoggedIn
        // assertion afterwards tells which one it was.
        AtomicBoolean done = new AtomicBoolean();
        UserFacade.getInstance().login2(true, "13800000001", "abc123", null, new Callback<com.ralbenex.api.base.Result<com.ralbenex.api.entity.UserEntity>>() {
            public void success(com.ralbenex.api.base.Result<com.ralbenex.api.entity.UserEntity> r, Response response) { done.set(true); }
            public void failure(RetrofitError error) { done.set(true); }
        });
        waitFor("user_login", done::get);
        // Asserting here makes a failed first login fail inside the helper, not later as a
        // confusing splash assertion.
        assertTrue(UserFacade.getInstance().isLoggedIn());
        UserFacade.getInstance().clearUser();
    }

    private SplashActivity launch() {
        // setup() runs create, start, resume and makes the activity visible, so the fade starts
        // drawing; the second launch in the guide test leaves out the visible step to keep the
        // fade waiting.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void rememberedUserIsLoggedInSilentlyAndTheFadeOpensTheMainScreen() {
        rememberLogin();
        // Without this stored count the launch would be treated as a first run and open the guide,
        // as the next test shows.
        QtydSharedPreferences.putInt("system_cache", "newversion_runcount", 1); // not the first run
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = launch(); // Robolectric draws the frames of the whole 3 s fade
        waitFor("silent user_login", () -> UserFacade.getInstance().isLoggedIn());
        assertEquals("13800000001", UserFacade.getInstance().getUserEntity().phone);
        // Elapsed uptime of at least 3000 ms shows the main screen was started only after the
        // whole fade had played on Robolectric's clock.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default of -1 tells a missing key apart from the 0 the silent-login path is expected
        // to store.
        assertEquals(0, QtydSharedPreferences.getPreferences("system_cache").getInt("gesture_check", -1));
    }

    @Test
    public void guideOnlyOnFirstRunOrUpgradeAndSkipGoesStraightToMain() {
        // Nothing is stored yet, so this counts as a first run.
        SplashActivity first = launch();
        assertEquals(GuidanceActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertNull(nextStarted(first)); // the guide only: the fade to the main screen does not run
        assertTrue(first.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get(); // not drawn yet: the fade waits
        // The skip button; it must produce exactly one start even though it also ends the fade.
        second.findViewById(R.id.welcome_pass).performClick();
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertNull(nextStarted(second)); // one start only, though the skip also ends the fade
        assertTrue(second.isFinishing());

        QtydSharedPreferences.getDefault().edit().putInt("sp_last_versioncode", 0).apply(); // an older version ran before
        SplashActivity upgraded = launch();
        assertEquals(GuidanceActivity.class.getName(), nextStarted(upgraded).getComponent().getClassName());
    }

    @Test
    public void silentLoginWithAChangedPasswordShowsTheServersMessage() {
        rememberLogin();
        // Only the stub server's copy changes, so the password stored on the device no longer
        // matches and the silent login is refused.
        server.store().users.get(0).password = "changed9";
        launch();
        // The refusal arrives as a toast; the wait ends as soon as any toast text exists.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(UserFacade.getInstance().isLoggedIn());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("密码"));
    }

    @Test
    public void theSilentLoginKeepsThePasswordAndALoginWithoutRememberDropsAStaleOne() {
        rememberLogin();
        launch();
        waitFor("silent user_login", () -> UserFacade.getInstance().isLoggedIn());
        assertFalse(QtydSharedPreferences.getDefault().getString("password", "").isEmpty()); // the next start logs in again
        server.store().users.get(0).password = "changed9"; // changed elsewhere
        // A login without remember must clear the stored password, so a later start does not retry
        // the stale one.
        login(PHONE, "changed9"); // without remember
        assertEquals("", QtydSharedPreferences.getDefault().getString("password", ""));
    }

    @Test
    public void aDeniedPermissionAsksToOpenTheSettings() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = launch();
        // The callback is called directly, with request code 0 and one result per entry of
        // PERMISSIONS; index 1, the camera, is denied.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main thread before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = nextStarted(splash); // the latest start (the permission request came before)
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a package: URI built from its own
        // package name.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}

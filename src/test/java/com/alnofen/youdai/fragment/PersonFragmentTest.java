/*
 * Robolectric tests of the main screen opened on the account tab. openMine grants the phone-state
 * permission and passes tabHost "3" before building the activity. The tests check the logged-in
 * and logged-out views. A further test has the stub Store flag a birthday and clear the pay
 * password, then checks the birthday greeting, the server-side reset of the flag and the
 * pay-password prompt.
 */
package com.alnofen.youdai.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import com.ralbenex.newactivity.certification.PaypwdSetActivity;
import com.alnofen.youdai.activity.UserBirthdayActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class PersonFragmentTest extends AppTest {

    private static MainFragmentActivity openMine() {
        // The permission is granted before the activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("tabHost", "3")).setup().get();
    }

    @Test
    public void mineTabShowsTheAccountOfTheLoggedInUser() {
        login();
        MainFragmentActivity a = openMine();
        // The balance comes from a request, so the test waits until it appears on screen.
        waitFor("account_home", () -> texts(a.getWindow().getDecorView()).contains("10000.00"));
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("理财小张"));
        // The assertion fails only if an AlertDialog was shown, and then prints the screen text;
        // with a pay password set, no prompt is expected.
        assertNull(ShadowDialog.getLatestDialog() instanceof AlertDialog ? "a prompt: " + screen : null); // the pay password is set
    }

    @Test
    public void loggedOutMineTabOffersTheLogin() {
        MainFragmentActivity a = openMine();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(a.getWindow().getDecorView()).contains("立即登陆/注册"));
    }

    @Test
    public void birthdayGreetingOnceAndThePayPasswordPrompt() {
        // Both fields are changed in the Store before login, so the session sees a user with a
        // birthday due and no pay password.
        server.store().users.get(0).birthday_remind = "1";
        server.store().users.get(0).pay_password = null;
        login();
        MainFragmentActivity a = openMine();
        Intent birthday = nextStarted(a);
        while (birthday != null && !UserBirthdayActivity.class.getName().equals(birthday.getComponent().getClassName())) birthday = nextStarted(a);
        assertNotNull(birthday);
        UserBirthdayActivity greeting = open(birthday);
        greeting.findViewById(R.id.birthday_img).performClick(); // a tap on the picture closes it
        assertTrue(greeting.isFinishing());
        // Closing the greeting tells the server to reset the flag, and the test waits for the
        // Store to show "0".
        waitFor("user_upbirthdayRemid", () -> "0".equals(server.store().users.get(0).birthday_remind));
        assertFalse(UserFacade.getInstance().isBirthdayRemind());

        // The pay-password prompt is the latest dialog once the greeting has closed.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置支付密码，为了您的资金安全，请先设置支付密码", Shadows.shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity is started from a posted task, so the looper is idled before the intent is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(PaypwdSetActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

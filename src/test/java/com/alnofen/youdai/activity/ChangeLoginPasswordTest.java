/*
 * Checks the change-password screen for a logged-in user. A good change stores the new password on
 * the server, logs the user out and opens the login screen; a mismatched repeat is refused on the
 * screen, and a wrong old password is refused by the server, which keeps the stored password.
 */
package com.alnofen.youdai.activity;

import android.widget.EditText;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ChangeLoginPasswordTest extends AppTest {

    /**
     * Each test needs a session because the user_uppwd request runs for the current user.
     */
    @Before
    public void logIn() {
        login();
    }

    /**
     * Fills the old, new and repeat fields and presses the button in that order.
     */
    static void submit(ChangeLoginPassword a, String old, String password, String again) {
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) a.findViewById(R.id.et_re_password)).setText(again);
        a.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void changesThePasswordThenAsksToLogInAgain() {
        ChangeLoginPassword a = Robolectric.setupActivity(ChangeLoginPassword.class);
        submit(a, "abc123", "newpw88", "newpw88");
        // The screen finishes only after the server accepts the change, so the test waits for
        // that.
        waitFor("user_uppwd", a::isFinishing);
        assertEquals("newpw88", user().password);
        // A changed password ends the local session, and the login screen is opened next.
        assertFalse(UserFacade.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void refusesMismatchAndWrongOldPassword() {
        ChangeLoginPassword a = Robolectric.setupActivity(ChangeLoginPassword.class);
        submit(a, "abc123", "newpw88", "newpw99");
        // Read without waiting, so the mismatch check runs before any request.
        assertEquals("两次输入密码不一致,请重新输入", toast());
        submit(a, "wrong1", "newpw88", "newpw88");
        // The old password is checked by the server, so the test waits for its refusal; the stored
        // password stays "abc123", the stub user's login password.
        waitFor("user_uppwd", () -> "原密码错误".equals(toast()));
        assertEquals("abc123", user().password);
    }
}

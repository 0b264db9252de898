/*
 * Checks the forgotten-password flow. From the login screen's link, ForGetPasswordActivity sends
 * an SMS code to the prefilled phone, and ResetPasswordActivity takes the new password twice.
 * resetWith walks this whole path and returns the reset screen just after its button is clicked,
 * so each test only waits for the outcome. That outcome is either a stored password plus the login
 * screen, or refusals that leave the old password in place.
 */
package com.ralbenex.newactivity.login;

import android.content.Intent;
import android.widget.EditText;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ForGetPasswordActivityTest extends AppTest {

    static final String PHONE = "13800000001";

    /** From the login screen's link: the sms code, then the reset screen with the new password twice. */
    ResetPasswordActivity resetWith(String code, String password, String again) {
        // An empty password stops the login on the screen itself, so the login screen stays open
        // with the phone typed, ready for the link below.
        LoginActivity login = LoginActivityTest.login(null, PHONE, "");
        login.findViewById(R.id.tv_forget_password).performClick();
        ForGetPasswordActivity forget = open(ForGetPasswordActivity.class, nextStarted(login));
        // The phone typed on the login screen is carried over into this screen.
        assertEquals(PHONE, ((EditText) forget.findViewById(R.id.et_forget_phone)).getText().toString());
        forget.findViewById(R.id.btn_forget_get_code).performClick();
        waitFor("sms_send", () -> "短信已发送,请注意查收！".equals(toast()));
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(code == null ? StubServer.lastSmsCode(PHONE) : code);
        forget.findViewById(R.id.btn_forget_password).performClick();
        Intent next = nextStarted(forget);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next);
        ((EditText) reset.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) reset.findViewById(R.id.et_affrim_new_password)).setText(again);
        reset.findViewById(R.id.btn_accomplish).performClick();
        return reset;
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        ResetPasswordActivity reset = resetWith(null, "newpw88", "newpw88");
        waitFor("user_fgtpwd", reset::isFinishing);
        assertEquals("newpw88", server.store().userByPhone(PHONE).password);
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
    }

    @Test
    public void refusesShortCodeMismatchAndWrongCode() {
        ForGetPasswordActivity forget = Robolectric.buildActivity(ForGetPasswordActivity.class,
                new Intent().putExtra("phone_number", PHONE)).setup().get();
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText("123");
        forget.findViewById(R.id.btn_forget_password).performClick();
        assertEquals("请重新输入", toast());
        assertNull(nextStarted(forget));

        ResetPasswordActivity reset = resetWith("000000".equals(StubServer.lastSmsCode(PHONE)) ? "000001" : "000000", "newpw88", "newpw99");
        // The two passwords differ, so the reset screen refuses before any request. Fixing the
        // confirmation then sends the chosen code to the server.
        assertEquals("两次输入密码不一致,请重新输入", toast());
        ((EditText) reset.findViewById(R.id.et_affrim_new_password)).setText("newpw88");
        reset.findViewById(R.id.btn_accomplish).performClick();
        waitFor("user_fgtpwd", () -> "短信验证码错误".equals(toast()));
        // The stored password is still abc123, the one the login test signs in with.
        assertEquals("abc123", server.store().userByPhone(PHONE).password);
    }
}

/*
 * Checks the two-step phone change. Step one sends an SMS code to the current number and checks
 * it; step two sends a code to the new number and submits it, after which the server moves the
 * account, the user is logged out and can log in with the new number. The stub server exposes the
 * last code sent to each number, which the test types back in. The second test checks the refusals
 * on each step.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import com.ralbenex.AppTest;
import com.ralbenex.activity.main.PersonalCenterActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ChangePhoneTest extends AppTest {

    /**
     * OLD is the logged-in stub user's number; NEW is not used by any account before the change.
     */
    static final String OLD = "13800000001", NEW = "13900000002";

    /** The old number's code, then the new number's code; the user logs in with the new number. */
    @Test
    public void changePhoneWithBothCodesThenLogInWithTheNewOne() {
        login();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.personal_alter_number).performClick();
        // Opens step one with the Intent the personal center started.
        OriginalNumberActivity step1 = open(OriginalNumberActivity.class, nextStarted(center));
        assertTrue(texts(step1.getWindow().getDecorView()).contains("原手机号码\n手机号\n" + OLD));

        step1.findViewById(R.id.b_original_getcode).performClick();
        waitFor("sms_send", () -> "短信已发送,请注意查收！".equals(toast()));
        // Types the code the stub server recorded for OLD.
        type(step1, R.id.e_original_code, StubServer.lastSmsCode(OLD));
        step1.findViewById(R.id.b_original_next).performClick();
        // Step two starts only after the server accepts the code, so this waits for the start
        // rather than reading it at once.
        Intent next = awaitStarted(step1);
        assertEquals(NewNumberActivity.class.getName(), next.getComponent().getClassName());

        NewNumberActivity step2 = open(NewNumberActivity.class, next);
        assertTrue(texts(step2.getWindow().getDecorView()).contains("新手机号码"));
        type(step2, R.id.e_new_phone_number, NEW);
        step2.findViewById(R.id.b_new_phone_getcode).performClick();
        // The send toast is not asserted here, so the test waits for the stub to record a code for
        // NEW.
        waitFor("sms_send to the new number", () -> StubServer.lastSmsCode(NEW) != null);
        type(step2, R.id.e_new_phone_code, StubServer.lastSmsCode(NEW));
        step2.findViewById(R.id.b_new_phone_next).performClick();
        waitFor("user_modifyMoblie", step2::isFinishing);
        // A successful change finishes step two, shows the success toast and opens the login
        // screen.
        assertEquals("成功", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(step2).getComponent().getClassName());
        // No account is left under the old number.
        assertNull(server.store().userByPhone(OLD));

        // Clearing the local user forces a real login, which proves the account now answers to NEW
        // with its unchanged password.
        UserFacade.getInstance().clearUser();
        login(NEW, "abc123");
    }

    /** Refused: an empty code, a wrong code for the old number, a bad new number, a new number before the old one is verified. */
    @Test
    public void wrongOrMissingCodesAreRefused() {
        login();
        OriginalNumberActivity step1 = Robolectric.buildActivity(OriginalNumberActivity.class).setup().get();
        // Pressing next with no code is refused on the screen.
        step1.findViewById(R.id.b_original_next).performClick();
        assertEquals("请输入验证码", toast());
        step1.findViewById(R.id.b_original_getcode).performClick();
        waitFor("sms_send", () -> StubServer.lastSmsCode(OLD) != null);
        // Types whichever of two fixed codes differs from the real one, so the code is always
        // wrong.
        type(step1, R.id.e_original_code, "000000".equals(StubServer.lastSmsCode(OLD)) ? "111111" : "000000");
        step1.findViewById(R.id.b_original_next).performClick();
        waitFor("user_modifyMoblie refused", () -> "短信验证码错误".equals(toast()));
        // A refused code starts no next screen.
        assertNull(nextStarted(step1));

        NewNumberActivity step2 = Robolectric.buildActivity(NewNumberActivity.class).setup().get();
        // Seven digits is not a valid number, so no code is requested.
        type(step2, R.id.e_new_phone_number, "1390000");
        step2.findViewById(R.id.b_new_phone_getcode).performClick();
        assertEquals("请输入正确号码", toast());
        type(step2, R.id.e_new_phone_number, NEW);
        // Step two is opened directly, with step one never passed, so the server refuses the
        // change.
        type(step2, R.id.e_new_phone_code, "123456");
        step2.findViewById(R.id.b_new_phone_next).performClick();
        waitFor("user_modifyMoblie refused", () -> "请先验证原手机号".equals(toast()));
        assertFalse(step2.isFinishing());
        // The account still sits under the old number.
        assertEquals(OLD, server.store().userByPhone(OLD).phone);
    }
}

/*
 * Robolectric tests for the safety center. The first test logs in and reads the center's status
 * rows and rating. It follows the email row into the binding screen, binds an address and resumes
 * the center to see the new rating. The second test checks that a malformed address is refused,
 * and that a user without a real name is sent to the real-name screen.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class SafeCenterActivityTest extends AppTest {

    /** The safety center scores the account; binding an email there raises it. */
    @Test
    public void bindingAnEmailShowsInTheSafetyCenter() {
        // The center reads the logged-in user, so login must come before the activity is built.
        login();
        ActivityController<SafeCenterActivity> c = Robolectric.buildActivity(SafeCenterActivity.class).setup();
        SafeCenterActivity a = c.get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已实名认证") && shown.contains("未绑定邮箱") && shown.contains("已设置支付密码")
                && shown.contains("未设置收货地址") && shown.contains("中"));
        // With a real name on file, the real-name row is disabled; the second test clears the name
        // and finds the row clickable.
        assertFalse(a.findViewById(R.id.rl_safe_moneybox).isEnabled());
        a.findViewById(R.id.rl_pay_psw).performClick();
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.ll_mail_bing).performClick();
        Intent open = nextStarted(a);
        assertEquals(BingDingMailActivity.class.getName(), open.getComponent().getClassName());

        BingDingMailActivity mail = open(BingDingMailActivity.class, open);
        ((EditText) mail.findViewById(R.id.et_email)).setText("zhang@example.com");
        mail.findViewById(R.id.btn_bind_email).performClick();
        // Binding is a server round trip. The mail screen finishes only after it succeeds, so
        // finishing is the signal to read the stored user.
        waitFor("email_binding", mail::isFinishing);
        assertEquals("zhang@example.com", user().email);

        // Pausing and resuming the same controller makes the center redraw from the updated user
        // without building a new activity.
        c.pause().resume();
        shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已绑定邮箱") && shown.contains("中高"));
        // The bar is expected to read 75 with four items set; before binding only three were set
        // and the rating read 中.
        assertEquals(75, ((ProgressBar) a.findViewById(R.id.pb_safe_progress)).getProgress());
    }

    @Test
    public void badEmailIsRefusedAndUnverifiedUserIsSentToRealName() {
        // Clearing the stored real name before login makes the logged-in session see an unverified
        // user.
        user().realname = null;
        login();
        BingDingMailActivity mail = Robolectric.buildActivity(BingDingMailActivity.class).setup().get();
        ((EditText) mail.findViewById(R.id.et_email)).setText("zhang@");
        mail.findViewById(R.id.btn_bind_email).performClick();
        assertEquals("请输入正确的邮箱地址", toast());
        // "zhang@" fails the client-side format check, so no request is sent and the stored email
        // stays empty.
        assertEquals("", user().email);

        SafeCenterActivity a = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("未实名认证"));
        a.findViewById(R.id.rl_safe_moneybox).performClick();
        assertEquals(PerfectdataActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

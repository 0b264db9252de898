/*
 * Drives the pay-password form in two ways. As ChangePayPasswordActivity after login, a wrong SMS
 * code is refused, then the right one sets the password and opens the main screen on tab 0. As
 * PaypwdSetActivity for a user with no pay password, empty fields, a wrong code and mismatched
 * passwords are each refused with a toast, and nothing is saved. Both tests get the sent code
 * through sendCode.
 */
package com.ralbenex.newactivity.certification;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** Setting the pay password (PaypwdSetActivity) and changing it (ChangePayPasswordActivity, the same form opened from the safety center). */
public class PaypwdSetActivityTest extends AppTest {

    private String sendCode(Activity a) {
        // Removing the previous code for this phone keeps the wait below from ending on a code
        // left by an earlier round of the loop.
        server.store().lastSms.remove("13800000001");
        a.findViewById(R.id.bt_get_code).performClick();
        waitFor("sms_send", () -> StubServer.lastSmsCode("13800000001") != null);
        return StubServer.lastSmsCode("13800000001");
    }

    @Test
    public void payPasswordIsChangedBySms() {
        login();
        for (String pw : new String[] {"654321", "112233"}) { // a wrong code first: the second 设置成功 once showed 短信验证码错误
            ChangePayPasswordActivity a = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
            assertEquals("修改支付密码", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
            String code = sendCode(a);
            // Picks a code that cannot be the sent one: 111111 when the sent code is 000000,
            // otherwise 000000.
            type(a, R.id.paypwdsdt_code, "000000".equals(code) ? "111111" : "000000");
            type(a, R.id.pwdcode, pw);
            type(a, R.id.pwd, pw);
            a.findViewById(R.id.btn_ok).performClick();
            waitFor("短信验证码错误", () -> "短信验证码错误".equals(toast()));
            // Only the code field is corrected; both password fields still hold pw from the
            // refused attempt.
            type(a, R.id.paypwdsdt_code, code);
            a.findViewById(R.id.btn_ok).performClick();
            waitFor("user_uppaypwd", a::isFinishing);
            assertEquals("设置成功", toast());
            assertEquals(pw, user().pay_password);
            Intent main = nextStarted(a);
            assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(0, main.getIntExtra("tabHost", -1));
        }
    }

    @Test
    public void emptyFieldsWrongCodeAndMismatchAreRefused() {
        // A null pay password puts the user in the first-time state, and the end of the test
        // checks that it stays null.
        user().pay_password = null;
        login();
        PaypwdSetActivity a = Robolectric.buildActivity(PaypwdSetActivity.class).setup().get();
        assertEquals("完善资料", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        // Each click fills one more field, so the toasts show the order of the checks: code, then
        // password, then confirmation.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入验证码", toast());
        String code = sendCode(a);
        type(a, R.id.paypwdsdt_code, code);
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入密码", toast());
        type(a, R.id.pwdcode, "654321");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入确认密码", toast());

        // Each case is {code, confirmation, expected toast}. The first has a wrong code with
        // matching passwords, the second the right code with a mismatched confirmation, while the
        // password field keeps 654321.
        String[][] cases = {{"000000".equals(code) ? "111111" : "000000", "654321", "短信验证码错误"}, {code, "123789", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(a, R.id.paypwdsdt_code, c[0]);
            type(a, R.id.pwd, c[1]);
            a.findViewById(R.id.btn_ok).performClick();
            waitFor(c[2], () -> c[2].equals(toast()));
        }
        assertNull(user().pay_password);
        assertFalse(a.isFinishing());
    }
}

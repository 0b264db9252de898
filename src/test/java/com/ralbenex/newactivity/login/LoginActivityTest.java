/*
 * Checks LoginActivity. The right phone and password log in, open one session and go to
 * MainFragmentActivity. An empty password is refused on the screen, and a wrong one by the server,
 * with no login. The static login helper, also used by the forgotten-password test, opens the
 * screen with an index extra, types both fields and clicks.
 */
package com.ralbenex.newactivity.login;

import android.content.Intent;
import android.widget.EditText;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;

import static org.junit.Assert.*;

public class LoginActivityTest extends AppTest {

    public static LoginActivity login(String index, String phone, String password) {
        Intent intent = new Intent().putExtra("index", index);
        LoginActivity a = open(LoginActivity.class, intent);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void logsInFromTheGuideAndGoesToMain() {
        LoginActivity a = login("1", "13800000001", "abc123");
        // The phone number is shown grouped 3-4-4.
        assertTrue(texts(a.getWindow().getDecorView()).contains("138 0000 0001"));
        waitFor("user_login", a::isFinishing);
        assertTrue(UserFacade.getInstance().isLoggedIn());
        // Exactly one session must exist on the server after this login.
        assertEquals(1, server.store().sessions.size());
        assertEquals("登录成功", toast());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginActivity a = login(null, "13800000001", "");
        assertEquals("请输入密码", toast());
        ((EditText) a.findViewById(R.id.et_password)).setText("wrong1");
        a.findViewById(R.id.btn_login).performClick();
        waitFor("user_login", () -> "手机号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(UserFacade.getInstance().isLoggedIn());
    }
}

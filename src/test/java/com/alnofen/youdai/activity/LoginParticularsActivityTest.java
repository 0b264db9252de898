/*
 * Logs in before each test, then checks that the login history shows one row. That row holds the
 * address, the user's last login device, and a date and time split over two lines.
 */
package com.alnofen.youdai.activity;

import android.view.View;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class LoginParticularsActivityTest extends AppTest {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void listsTheLogins() {
        LoginParticularsActivity a = Robolectric.setupActivity(LoginParticularsActivity.class);
        ListView list = a.findViewById(R.id.login_particulars_list);
        waitFor("user_logintime", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        String shown = texts(row);
        assertTrue(shown, shown.contains("127.0.0.1"));
        assertTrue(shown, shown.contains(user().last_login_device));
        // (?s) lets . match line breaks, so the pattern finds a yyyy-MM-dd date with an HH:mm:ss
        // time on the next line.
        assertTrue(shown, shown.matches("(?s).*\\d{4}-\\d{2}-\\d{2}\n\\d{2}:\\d{2}:\\d{2}.*"));
    }
}

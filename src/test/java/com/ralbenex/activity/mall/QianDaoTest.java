/*
 * Robolectric tests of the sign-in calendar. A logged-in user's first tap signs in through the
 * server, shows the reward and the day count, and adds growth. A second tap on the same day is
 * refused with a toast and adds no record. With no active network the tap is refused before
 * anything is recorded.
 */
package com.ralbenex.activity.mall;

import android.content.Context;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.ralbenex.app.R;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

/** The older sign-in calendar screen. */
public class QianDaoTest extends AppTest {

    private static String text(QianDaoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInOnceADay() {
        login();
        QianDaoActivity a = open(QianDaoActivity.class, new Intent());
        Calendar now = Calendar.getInstance();
        // The month header follows the device clock, so the expected text is built the same way;
        // Calendar.MONTH counts from zero, hence the +1.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(a, R.id.qiandao_month));
        a.findViewById(R.id.qiandao).performClick();
        waitFor("puser_insign", () -> text(a, R.id.qiandao).equals("+5"));
        assertEquals("1", text(a, R.id.qiandao_tian));
        assertEquals("5", text(a, R.id.qiandao_ming));
        assertEquals(View.VISIBLE, a.findViewById(R.id.qiandao_lin2).getVisibility());
        assertEquals(1, user().insigns.size());
        // 605 is the seed user's growth plus the 5 points shown on the button.
        assertEquals(605, user().growth);

        a.findViewById(R.id.qiandao).performClick();
        assertEquals("您今天已经签到了，请明天再来", toast());
        assertEquals(1, user().insigns.size());
    }

    @Test
    public void noNetworkNoSignIn() {
        login();
        QianDaoActivity a = open(QianDaoActivity.class, new Intent());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen's connectivity check fail, so the click
        // never reaches the server.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.qiandao).performClick();
        assertEquals("网络不可用，请打开网络", toast());
        assertTrue(user().insigns.isEmpty());
    }
}

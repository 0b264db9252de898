/*
 * Checks the asset breakdown against balances set on the stub user. It also checks that a screen
 * whose request gets no answer closes with a server-error toast.
 */
package com.ralbenex.activity.main;

import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class CapitalFragmentActivityTest extends AppTest {

    private static String shown(CapitalFragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void assetBreakdown() {
        login();
        // Set on the stub user before the screen asks for account_home, so the response carries
        // them.
        user().use_money = new BigDecimal("9800.50");
        user().frozen = new BigDecimal("200");
        CapitalFragmentActivity a = Robolectric.buildActivity(CapitalFragmentActivity.class).setup().get();
        // The view may be missing and its text empty until the response arrives, so both are
        // checked.
        waitFor("account_home", () -> a.findViewById(R.id.tv_count_total) != null && !shown(a, R.id.tv_count_total).isEmpty());
        // The total equals the available 9800.50 alone; the frozen 200 is not added to it.
        assertEquals("9800.50", shown(a, R.id.tv_count_total));
        assertEquals("9800.50", shown(a, R.id.total_available_balance));
        assertEquals("200.00", shown(a, R.id.total_frozen_capital));
        assertEquals("0.00", shown(a, R.id.tv_wait_money));
        assertEquals("35.00", shown(a, R.id.tv_account_reb));
    }

    @Test
    public void noAnswerClosesTheScreen() {
        login();
        // With the server stopped the request fails, and the screen is expected to finish itself.
        server.stop();
        CapitalFragmentActivity a = Robolectric.buildActivity(CapitalFragmentActivity.class).setup().get();
        waitFor("account_home failure", a::isFinishing);
        assertTrue(toast().startsWith("服务器异常"));
    }
}

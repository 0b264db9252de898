/*
 * Opens the investor record screen for one loan and checks that a tender shows with a masked phone
 * number and amount, and that a loan without tenders shows the empty text.
 */
package com.ralbenex.newactivity.activitys;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.content.Intent;
import com.ralbenex.app.R;
import org.junit.Test;

import static org.junit.Assert.*;

/** The investors of one loan (borrow_tenderlog). */
public class InvestRecordTest extends AppTest {

    static Activity records(String borrowId) {
        return open(HsdInvestRecordActivity.class, new Intent().putExtra("borrow_id", borrowId));
    }

    @Test
    public void investorsOfALoan() {
        // One tender of 1500.00 on loan 102, which the screen shows as "1,500.00元".
        invest(102, "1500.00", server.store().now());
        Activity a = records("102");
        waitFor("borrow_tenderlog", () -> texts(a.getWindow().getDecorView()).contains("138****0001"));
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains(a.getString(R.string.invest_record)) && shown.contains("1,500.00元"));
        assertFalse(shown.contains("暂无投资记录"));

        // Loan 101 has no tender here, so only the empty text appears.
        Activity none = records("101");
        waitFor("an empty borrow_tenderlog", () -> texts(none.getWindow().getDecorView()).contains("暂无投资记录"));
    }
}

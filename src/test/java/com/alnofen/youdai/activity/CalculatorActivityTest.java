/*
 * Checks the earnings calculator offline: fill() types an amount, an annual rate and a term in
 * months and presses calculate, and the test reads back total interest, total and the per-period
 * plan. The three repayment styles are picked by radio buttons before refilling, and empty or zero
 * inputs are refused with a toast.
 */
package com.alnofen.youdai.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class CalculatorActivityTest extends AppTest {

    /**
     * Reads a TextView's current text as a plain String for comparison.
     */
    static String text(CalculatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * All three fields are set before the click, so each call replaces the earlier inputs in full.
     */
    static void fill(CalculatorActivity a, String amount, String rate, String months) {
        ((EditText) a.findViewById(R.id.et_calc_amount)).setText(amount);
        ((EditText) a.findViewById(R.id.et_calc_rate)).setText(rate);
        ((EditText) a.findViewById(R.id.et_calc_months)).setText(months);
        a.findViewById(R.id.btn_calc).performClick();
    }

    @Test
    public void computesTheEarningsOfEachStyle() {
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("收益计算器\n"));
        // 12% a year is 1% a month, so 10000 earns 100 each month: 300 over 3 months and 10300 in
        // total.
        fill(a, "10000", "12", "3"); // 按月付息到期还本 is chosen at first: 100 a month
        assertEquals("300.00", text(a, R.id.tv_calc_interest));
        assertEquals("10300.00", text(a, R.id.tv_calc_total));
        ListView plan = (ListView) a.findViewById(R.id.lv_calc_plan);
        assertEquals(3, plan.getAdapter().getCount());
        // The last period repays the whole principal with its 100 interest: 10000 + 100 = 10100.
        assertEquals("第3期  本金10000.00  利息100.00  合计10100.00", plan.getAdapter().getItem(2));

        a.findViewById(R.id.rb_calc_equal).performClick();
        // Equal installments: 10000 × 0.01 × 1.01³ / (1.01³ − 1) = 3400.22 a month, and 3 ×
        // 3400.22 − 10000 = 200.66 interest.
        fill(a, "10000", "12", "3"); // 等额本息: 3400.22 a month
        assertEquals("200.66", text(a, R.id.tv_calc_interest));
        // The first period's interest is 1% of 10000, leaving 3400.22 − 100 = 3300.22 of
        // principal.
        assertEquals("第1期  本金3300.22  利息100.00  合计3400.22", plan.getAdapter().getItem(0));

        a.findViewById(R.id.rb_calc_end).performClick();
        fill(a, "10000", "12", "3");
        // Paying all at the end gives a one-row plan with the same 300 interest as paying interest
        // monthly.
        assertEquals(1, plan.getAdapter().getCount());
        assertEquals("300.00", text(a, R.id.tv_calc_interest));
    }

    @Test
    public void amountRateAndTermAreRequired() {
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        fill(a, "", "12", "3");
        assertEquals("请输入投资金额", toast());
        // A rate of 0 counts as missing, just like an empty field.
        fill(a, "10000", "0", "3");
        assertEquals("请输入年化收益率", toast());
        fill(a, "10000", "12", "");
        assertEquals("请输入投资期限", toast());
        // No valid calculation ran on this screen, so the interest field is still empty.
        assertEquals("", text(a, R.id.tv_calc_interest));
    }
}

/*
 * Shows the repayment calendar fragment on a bare activity and checks what it marks for a month
 * with repayments and for a day without any. The test moves the first instalment of two tenders
 * onto the 10th of next month, turns the picker to that month and checks the day marks and the
 * month's sums. It then taps the 10th to list its repayments. calendar() is the shared setup and
 * waits until the revenue field carries its "(元)" suffix, which it takes as the sign that the
 * summary is filled.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.activity.home.RepayScheduleActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.view.calendar.CustomDatePicker;
import com.ralbenex.base.view.calendar.DPInfo;
import com.ralbenex.base.view.calendar.MonthView;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class RepaymentCalendarFragmentTest extends AppTest {

    /**
     * Gives an empty string when the view is not there yet, so polls can call it early without a
     * null check.
     */
    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static Activity calendar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new RepaymentCalendarFragment().show(host);
        waitFor("the calendar", () -> {
            layout(host);
            return text(host, R.id.revenue).endsWith("(元)");
        });
        return host;
    }

    /**
     * Scans each week row of the grid, seven columns wide, for the cell whose dayText equals the
     * day, and returns {row, column}. It returns null if the day is absent.
     */
    static int[] cell(DPInfo[][] g, int day) {
        for (int r = 0; r < g.length; r++) for (int c = 0; c < 7; c++) if (String.valueOf(day).equals(g[r][c].dayText)) return new int[]{r, c};
        return null;
    }

    @Test
    public void calendarMarksRepaymentDaysAndSumsTheMonth() {
        login();
        Calendar due = Calendar.getInstance();
        // The month is added before the day is set to 10. Hour 12 keeps the timestamp well inside
        // that day.
        due.add(Calendar.MONTH, 1);
        due.set(Calendar.DAY_OF_MONTH, 10);
        due.set(Calendar.HOUR_OF_DAY, 12);
        // Calendar.MONTH counts from 0, so 1 is added to get the month number the picker uses.
        int y = due.get(Calendar.YEAR), m = due.get(Calendar.MONTH) + 1;
        long now = server.store().now();
        Store.Tender a = invest(101, "500.00", now), b = invest(102, "1000.00", now);
        // Both first instalments move to that day, given in seconds as the store keeps times.
        a.plan.get(0).time = b.plan.get(0).time = due.getTimeInMillis() / 1000;
        // The month's expected revenue is the sum of the two moved instalments' interest.
        BigDecimal revenue = a.plan.get(0).interest.add(b.plan.get(0).interest);

        Activity host = calendar();
        CustomDatePicker picker = host.findViewById(R.id.home_repaycalendar_datepicker);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // next month
        // A separate grid for y/m is decorated again on every poll, until the month's repayment
        // data has reached the picker's factory and the 10th is marked.
        DPInfo[][] grid = new MonthView.CalendarManager().buildMonthInfo(y, m);
        waitFor("the month's marks", () -> {
            picker.monthView.dpinfoFactory.decorateInfos(grid, y, m);
            return grid[cell(grid, 10)[0]][cell(grid, 10)[1]].repayMark;
        });
        assertFalse(grid[cell(grid, 11)[0]][cell(grid, 11)[1]].repayMark);
        waitFor("the month's summary", () -> text(host, R.id.revenue).equals(Store.money(revenue) + "(元)"));
        // The shown total repayment must be the summed interest plus 500.
        assertEquals(Store.money(revenue.add(new BigDecimal("500"))) + "(元)", text(host, R.id.total_repayment));

        layout(host);
        int[] rc = cell(grid, 10);
        View mv = picker.monthView;
        // This is the centre of the 10th's cell. The x value is the column times the integer cell
        // width (width / 7) plus half a cell; for example, width 700 and column 3 give 300 + 50 =
        // 350. The y value is (row + 0.5) times the height over the number of grid rows.
        float x = rc[1] * (mv.getWidth() / 7) + mv.getWidth() / 14f, yy = (rc[0] + 0.5f) * mv.getHeight() / grid.length;
        // A lone ACTION_UP is enough to pick the day.
        mv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, yy, 0));
        layout(host);
        assertEquals(y + "年" + m + "月10日", text(host, R.id.tvTodayMark));
        // Both tenders repay on the 10th, so two entries are listed, one per loan.
        assertEquals("(2笔)", text(host, R.id.home_repaycalendar_repaycount));
        String shown = texts(host.getWindow().getDecorView());
        assertTrue(shown, shown.contains("房抵贷【FD20240102】 本息总额") && shown.contains("新手专享【XS20240101】 本息总额"));

        host.findViewById(R.id.ivHeaderRight).performClick();
        assertEquals(RepayScheduleActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void aDayWithoutRepaymentShowsTheEmptyRow() {
        login();
        Activity host = calendar(); // today is picked by itself
        waitFor("today", () -> {
            layout(host);
            return text(host, R.id.home_repaycalendar_repaycount).equals("(0笔)");
        });
        assertTrue(texts(host.getWindow().getDecorView()).contains("当日暂无回款"));
    }
}

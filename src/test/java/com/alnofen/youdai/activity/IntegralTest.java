/*
 * Tests the points screen, whose summary and log are filled from mall_point and mall_pointlog. It
 * covers filtering the log by kind through a popup list, the check that refuses an end date before
 * the start, and how paging starts over. points() logs in, opens the screen and waits for the
 * current balance. pickDay() drives the custom date picker by laying out its month view by hand
 * and sending a touch. picker() finds that view by walking the dialog's views depth-first.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.app.R;
import com.ralbenex.base.view.calendar.CustomDatePicker;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.*;

/** The points summary and log, filtered by kind. */
public class IntegralTest extends AppTest {

    private IntegralBrowseActivity points() {
        login();
        IntegralBrowseActivity a = open(IntegralBrowseActivity.class, new Intent());
        TextView current = (TextView) a.findViewById(R.id.integral_current);
        waitFor("mall_point", () -> current.getText().length() > 0);
        return a;
    }

    @Test
    public void pointsAndTheirLogByKind() {
        // A sign-in an hour ago gives the log a 签到 row worth +10.
        user().insigns.add(server.store().now() - 3600);
        IntegralBrowseActivity a = points();
        assertEquals("120", ((TextView) a.findViewById(R.id.integral_current)).getText().toString());
        assertEquals("3天后即将过期的积分", ((TextView) a.findViewById(R.id.integral_day)).getText().toString());
        assertEquals("50", ((TextView) a.findViewById(R.id.integral_overdue)).getText().toString());
        ListView log = (ListView) a.findViewById(R.id.integral_tsre);
        waitFor("mall_pointlog", () -> rows(log).contains("签到"));
        assertTrue(rows(log), rows(log).contains("+10"));

        a.findViewById(R.id.integral_classify).performClick();
        // The kind filter is shown in a popup window, not a dialog, so it is taken from the window
        // manager's views, using the last one added.
        java.util.List<android.view.View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        ListView kinds = (ListView) windows.get(windows.size() - 1).findViewById(R.id.lt_pop_tsre);
        assertEquals("支出明细", kinds.getAdapter().getItem(2));
        // Row 2 is 支出明细. After it is picked, the log must hold the expense row with -500 and no
        // longer show the sign-in.
        kinds.performItemClick(kinds.getAdapter().getView(2, null, kinds), 2, 2);
        assertEquals("支出明细", ((TextView) a.findViewById(R.id.integral_title)).getText().toString());
        waitFor("mall_pointlog (expense)", () -> rows(log).contains("真空保温杯") && !rows(log).contains("签到"));
        assertTrue(rows(log), rows(log).contains("-500"));
    }

    @Test
    public void endBeforeStartIsRefused() {
        IntegralBrowseActivity a = points();
        String end = ((TextView) a.findViewById(R.id.integral_tsre_endtime)).getText().toString();
        // Moving the end date two months back puts it before the start, and the screen refuses
        // that with a toast.
        pickDay(a, R.id.integral_tsre_endtime, 2);
        assertEquals("结束时间不能小于起始时间", toast());
        assertNotEquals(end, ((TextView) a.findViewById(R.id.integral_tsre_endtime)).getText().toString());
    }

    @Test
    public void pagingStartsAgainOnARefreshAndOnANewDate() {
        // Ten sign-ins a minute apart are more than one page holds, so a second page exists.
        for (int i = 1; i <= 10; i++) user().insigns.add(server.store().now() - i * 60);
        IntegralBrowseActivity a = points();
        ListView log = (ListView) a.findViewById(R.id.integral_tsre);
        // The first page holds 8 rows.
        waitFor("mall_pointlog", () -> log.getAdapter().getCount() == 8);
        a.onLoadMore(a.refreshLayout);
        waitFor("mall_pointlog (page 2)", () -> log.getAdapter().getCount() > 8);
        int both = log.getAdapter().getCount();
        // A refresh must go back to page one: the count drops to 8, and the next load-more gives
        // the same two-page count as before.
        a.onRefresh(a.refreshLayout);
        waitFor("mall_pointlog (refresh)", () -> log.getAdapter().getCount() == 8);
        a.onLoadMore(a.refreshLayout);
        waitFor("mall_pointlog (page 2 again)", () -> log.getAdapter().getCount() == both);

        // Choosing a new start date also restarts paging from page one.
        pickDay(a, R.id.integral_tsre_starttime, 1);
        waitFor("mall_pointlog (new start)", () -> log.getAdapter().getCount() == 8);
    }

    /** Opens the date picker of the given field, goes back some months and taps a day in its third week. */
    private static void pickDay(IntegralBrowseActivity a, int field, int monthsBack) {
        a.findViewById(field).performClick();
        CustomDatePicker picker = picker(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The first child of the picker's first child is the month-back arrow.
        View back = ((ViewGroup) picker.getChildAt(0)).getChildAt(0); // "<"
        for (int i = 0; i < monthsBack; i++) back.performClick();
        // The month view is measured at an exact width of 700 so touch positions map to known
        // cells. A height spec of 0 is UNSPECIFIED, so the view chooses its own height.
        picker.monthView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        picker.monthView.layout(0, 0, 700, picker.monthView.getMeasuredHeight());
        // The grid is treated as 7 columns of 100 pixels and 6 rows. The tap lands in the middle
        // of zero-based column 3 and row 2; for a 600-pixel height that is x = 350, y = 250.
        int w = 100, h = picker.monthView.getMeasuredHeight() / 6;
        picker.monthView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 3 * w + w / 2, 2 * h + h / 2, 0));
    }

    /**
     * Returns the first CustomDatePicker found depth-first, or null if the tree has none.
     */
    private static CustomDatePicker picker(View v) {
        if (v instanceof CustomDatePicker) return (CustomDatePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CustomDatePicker p = picker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }
}

/*
 * Tests the order list's date filter through the real calendar dialog. picker() lays out the
 * latest alert dialog at a phone size and searches its view tree for the DatePicker. step()
 * presses the title row's arrows, and tapDay() turns a day number into touch coordinates on the
 * month grid. One test sets an end date before the only order and expects the empty row. The other
 * picks a start date after the end date and expects a refusal that leaves the dialog open and both
 * times unchanged.
 */
package com.ralbenex.activity;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.base.view.calendar.DatePicker;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The order list's date filter (TenderListActivity.showDatePicker). */
public class TenderListDateFilterTest extends AppTest {

    /** The date-picker dialog the last tap opened, laid out at a phone's size (the grid picks by cell size). */
    static DatePicker picker() {
        // The dialog opened by the last click on a time field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View d = dialog.getWindow().getDecorView();
        // An exact width of 720 and a height of at most 1280 give the month view a real size;
        // unmeasured, its width and height would be 0, and tapDay would compute zero-size cells.
        d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        d.layout(0, 0, 720, d.getMeasuredHeight());
        return find(d);
    }

    private static DatePicker find(View v) {
        // Depth-first search that returns the first DatePicker found, or null if the tree holds
        // none.
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    /** Taps the day in the grid of the picker, which shows the month of c. */
    static void tapDay(DatePicker p, Calendar c, int day) {
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Treats the grid as starting on Sunday (DAY_OF_WEEK 1 gives offset 0) and counts rows by
        // rounding up. For example, a 31-day month whose 1st is a Wednesday gives offset 3 and (3
        // + 31 + 6) / 7 = 5 rows.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1, rows = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Cell index counts from the grid's first slot. Day 31 of that month is cell 33, so it
        // sits in column 5, row 4; at a width of 720, w = 102 by integer division.
        int cell = offset + day - 1, w = p.monthView.getWidth() / 7, h = p.monthView.getHeight() / rows;
        // Aims at the cell's centre: x = 5 * 102 + 51 = 561 for that example.
        float x = (cell % 7) * w + w / 2f, y = (cell / 7) * h + h / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 80 ms apart, make a tap.
        p.monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.monthView.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The "<" or ">" button of the picker's title row. */
    static void step(DatePicker p, int index) {
        ((ViewGroup) p.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void aRangeWithoutOrdersShowsTheEmptyRow() {
        login();
        invest(102, "1000.00", server.store().now());
        TenderListActivity a = Robolectric.buildActivity(TenderListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listView);
        // Waits for the one real order, not the empty row of view type 2 that can come first.
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) != 2);

        a.findViewById(R.id.tvEndTime).performClick();
        DatePicker p = picker();
        step(p, 0); // the month before
        // Today minus one month, the month the picker now shows; its last day is the latest date
        // that month allows.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        int day = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        tapDay(p, last, day);
        // The expected field text is year-month-day without zero padding, with the 0-based
        // Calendar month moved up by 1.
        String end = last.get(Calendar.YEAR) + "-" + (last.get(Calendar.MONTH) + 1) + "-" + day;
        assertEquals(end, ((TextView) a.findViewById(R.id.tvEndTime)).getText().toString());
        // A valid pick closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No order falls before that end date, so the list turns into the single empty row.
        waitFor("no orders", () -> list.getAdapter().getItemViewType(0) == 2);
        // Lays out the list so texts() sees the empty row's view.
        layout(a);
        assertTrue(texts(list).contains("暂无交易记录"));
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        login();
        TenderListActivity a = Robolectric.buildActivity(TenderListActivity.class).setup().get();
        String start = ((TextView) a.findViewById(R.id.tvStartTime)).getText().toString();
        a.findViewById(R.id.tvStartTime).performClick();
        DatePicker p = picker();
        step(p, 2);
        step(p, 2); // the month after today's
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The 1st of next month is later than the end date, so the pick must be refused.
        tapDay(p, next, 1);
        assertEquals("起始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves the dialog open for another try.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(start, ((TextView) a.findViewById(R.id.tvStartTime)).getText().toString());
        assertTrue(Long.parseLong(a.startTime) <= Long.parseLong(a.endTime)); // what the next refresh sends
    }
}

/*
 * Robolectric tests of the transaction record list, always reached through the details screen's
 * deal row. One test seeds account log entries in the stub Store and checks the rows, including
 * filtering by type through the title popup. Another checks that a refresh after paging past the
 * end starts again from the first page. A third drives the custom date picker to check the rules
 * for the start and end dates. The two find helpers walk the view tree to reach picker controls
 * that have no ids.
 */
package com.alnofen.youdai.activity;

import android.app.Dialog;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ralbenex.activity.main.DetailsActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.view.calendar.CustomDatePicker;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class TransactionRecordActivityTest extends AppTest {

    /**
     * Opens the record screen as a user would, asserting that the details screen's deal row
     * targets TransactionRecordActivity.
     */
    private TransactionRecordActivity openFromDetails() {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        details.findViewById(R.id.details_deal).performClick();
        Intent intent = nextStarted(details);
        assertEquals(TransactionRecordActivity.class.getName(), intent.getComponent().getClassName());
        return open(TransactionRecordActivity.class, intent);
    }

    @Test
    public void recordsWithTypeFilter() {
        login();
        server.store().log(user(), "rechargeRecord", new BigDecimal("100"), BigDecimal.ZERO, "充值成功");
        server.store().log(user(), "cash", new BigDecimal("50"), BigDecimal.ZERO, "提现成功");
        server.store().log(user(), "tender", new BigDecimal("30"), BigDecimal.ZERO, "操作成功");
        TransactionRecordActivity a = openFromDetails();
        ListView list = (ListView) a.findViewById(R.id.lt_tsre);
        waitFor("account_loglist", () -> list.getAdapter().getCount() == 3);
        String shown = rows(list);
        // Income entries show a plus sign and outgoing ones a minus sign, each with two decimals.
        assertTrue(shown, shown.contains("充值成功") && shown.contains("+100.00") && shown.contains("提现成功") && shown.contains("-50.00"));
        // A tender entry is labelled 投资 and shown as 投资成功, although the remark logged for it is
        // 操作成功.
        assertTrue(shown, shown.contains("投资\n") && shown.contains("投资成功") && shown.contains("-30.00"));

        a.findViewById(R.id.tv_trre_titlename).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lt_pop_tsre);
        assertEquals("充值", items.getAdapter().getItem(3));
        // Item 3 of the type menu is 充值. Picking it reloads the list with that type only and sets
        // the title.
        items.performItemClick(null, 3, 3);
        waitFor("account_loglist (充值)", () -> list.getAdapter().getCount() == 1);
        assertEquals("充值", a.titleView.getText().toString());
        assertTrue(rows(list).contains("充值成功"));
    }

    @Test
    public void aRefreshAfterPagingPastTheEndShowsTheFirstPage() {
        login();
        server.store().log(user(), "rechargeRecord", new BigDecimal("100"), BigDecimal.ZERO, "充值成功");
        TransactionRecordActivity a = openFromDetails();
        ListView list = (ListView) a.findViewById(R.id.lt_tsre);
        waitFor("account_loglist", () -> list.getAdapter().getCount() == 1);
        // The list holds one entry, so loading more asks for a page past the end; the test waits
        // for that load to finish.
        a.onLoadMore(a.refreshLayout);
        waitFor("account_loglist (page 2)", () -> !a.loadingMore);
        server.store().log(user(), "cash", new BigDecimal("50"), BigDecimal.ZERO, "提现成功");
        a.onRefresh(a.refreshLayout);
        // Two rows after the refresh means it restarted from the first page and did not append to
        // the empty second page.
        waitFor("account_loglist (refresh)", () -> list.getAdapter().getCount() == 2);
    }

    /** Opens the date picker of the given field, moves it by some months and taps a day in its third week. */
    private static void pick(TransactionRecordActivity a, int field, int months) {
        // Tapping the field opens a dialog that holds a CustomDatePicker. Its arrows are TextViews
        // labelled ">" and "<", found by text.
        a.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomDatePicker picker = find(dialog.getWindow().getDecorView(), CustomDatePicker.class);
        for (int i = 0; i < Math.abs(months); i++) find(picker, months > 0 ? ">" : "<").performClick();
        View month = picker.monthView;
        // The month view is measured and laid out by hand at 700 wide so its cells have real
        // bounds for the touch.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        month.layout(0, 0, 700, month.getMeasuredHeight());
        // x = 350 is the horizontal middle. For a measured height of 600, y = 600 * 5 / 12 = 250,
        // inside the third row of days.
        float x = 350, y = month.getMeasuredHeight() * 5 / 12f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap on that day.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void dateRangeRules() {
        login();
        TransactionRecordActivity a = openFromDetails();
        // One month ahead is past today, which an end date may not be.
        pick(a, R.id.tv_tsre_endtime, 1);
        assertEquals("结束时间不能大于当前时间", toast());
        // Five months ahead puts the start after the end date.
        pick(a, R.id.tv_tsre_starttime, 5);
        assertEquals("起始时间不能大于结束时间", toast());
        // Five months back puts the end before the start date.
        pick(a, R.id.tv_tsre_endtime, -5);
        assertEquals("结束时间不能小于起始时间", toast());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Same walk as above, matching a TextView whose whole text equals the given string.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}

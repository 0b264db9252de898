/*
 * Robolectric tests of NewPicketActivity, which lists rate coupons for action "1" and cash rewards
 * for action "2". Each test logs in through open, waits for the first page and reads rows by
 * building them straight from the adapter. The tests check how rows render, how expired and used
 * items are shown, the rewards total and its invest button, and paging with a simulated drag. The
 * stub Store is edited between openings to change what the server returns.
 */
package com.alnofen.youdai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.ralbenex.AppTest;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.NewPicketActivity;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import org.junit.Test;

import static org.junit.Assert.*;

/** My rate coupons and my cash rewards (NewPicketActivity with action "1" and "2"). */
public class CouponTest extends AppTest {

    /**
     * Logs in again on each call, so it can be called a second time after the Store has been
     * changed. It waits for at least one row, so it cannot open an empty list.
     */
    private NewPicketActivity open(String action, int listId) {
        login();
        NewPicketActivity a = open(NewPicketActivity.class, new Intent(action));
        ListView list = (ListView) a.findViewById(listId);
        waitFor("the list", () -> list.getAdapter().getCount() > 0);
        return a;
    }

    /**
     * Builds the row with no recycled view, so its text comes from the adapter alone.
     */
    private static String row(NewPicketActivity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void rateCoupons() {
        NewPicketActivity a = open("1", R.id.lv_vouchers);
        assertEquals("年化卷", ((TextView) a.findViewById(R.id.tv_ticket_title)).getText().toString());
        String row = row(a, R.id.lv_vouchers, 0);
        assertTrue(row, row.contains("1.0%") && row.contains("1%加息券") && row.contains("投资≤5.0万元") && row.contains("立即投资"));
        // The row lists the coupon's loan types on separate lines and must not fall back to 全部 or
        // 新手专享.
        assertTrue(row, row.contains("期限≥30天\n") && row.contains("房抵贷\n流资贷") && !row.contains("全部") && !row.contains("新手专享"));

        // A timeout 60 seconds in the past makes the coupon render as expired when the screen is
        // opened again.
        server.store().coupons.get(0).timeout = server.store().now() - 60;
        assertTrue(row(open("1", R.id.lv_vouchers), R.id.lv_vouchers, 0).contains("已过期"));
    }

    @Test
    public void cashRewardsThenInvest() {
        NewPicketActivity a = open("2", R.id.lt_redbag);
        assertEquals("现金奖励", ((TextView) a.findViewById(R.id.tv_ticket_title)).getText().toString());
        TextView total = (TextView) a.findViewById(R.id.pb_redbag_all_money);
        waitFor("user_rewardinfo", () -> total.getText().length() > 0);
        // The total is filled by a separate request, hence the wait. The seeded rewards sum to a
        // figure starting with 5, followed by " 元".
        assertTrue(total.getText().toString(), total.getText().toString().startsWith("5") && total.getText().toString().endsWith(" 元"));
        String row = row(a, R.id.lt_redbag, 0);
        assertTrue(row, row.contains("现金奖励") && row.contains("5.00") && row.contains("未使用"));
        a.findViewById(R.id.pb_redbag_to_invest).performClick();
        Intent next = nextStarted(a);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The invest button opens the main screen with tabHost given as the string "1".
        assertEquals("1", next.getStringExtra("tabHost"));

        // Marking the type 1 reward used changes its row to 已使用 and drops the unused total to a
        // figure starting with 0.
        server.store().rewards.stream().filter(w -> w.type == 1).findFirst().get().is_use = 1;
        NewPicketActivity used = open("2", R.id.lt_redbag);
        assertTrue(row(used, R.id.lt_redbag, 0).contains("已使用"));
        TextView none = (TextView) used.findViewById(R.id.pb_redbag_all_money);
        waitFor("user_rewardinfo", () -> none.getText().length() > 0);
        assertTrue(none.getText().toString(), none.getText().toString().startsWith("0"));
    }

    /** Lays the screen out and drags the pull layout by dy: down (dy > 0) refreshes, up loads more. */
    public static void pull(Activity a, int layoutId, float dy) {
        // Touches only reach the pull layout after a layout pass gives it a size.
        layout(a);
        View pull = a.findViewById(layoutId);
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp and x = 100. y goes 600, 600 + dy/2, 600 + dy; for dy =
        // -400 that is 600, 400, 200, a drag upward.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600 + dy / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
    }

    @Test
    public void pullingUpOnTheLastPageOfRateCouponsEnds() {
        NewPicketActivity a = open("1", R.id.lv_vouchers);
        pull(a, R.id.pl_vouchers_view, -400);
        // With no further page, the loading footer must not stay on screen.
        assertFalse(texts(a.getWindow().getDecorView()).contains("正在加载..."));
    }

    @Test
    public void elevenCashRewardsPullUpToTheSecondPage() {
        // Ten more type 1 rewards of 1 yuan each, valid for one more day, are added to the seeded
        // rewards.
        for (int i = 0; i < 10; i++) {
            Store.Reward w = new Store.Reward();
            w.id = server.store().newId();
            w.user_id = 1;
            w.type = 1;
            w.money = BigDecimal.ONE;
            w.timeout = server.store().now() + 86400;
            server.store().rewards.add(w);
        }
        NewPicketActivity a = open("2", R.id.lt_redbag);
        ListView list = (ListView) a.findViewById(R.id.lt_redbag);
        // The first page holds 10 rows.
        waitFor("page 1", () -> list.getAdapter().getCount() == 10);
        // Scrolling to the last row of the first page lets the pull-up load the next page.
        list.setSelection(9);
        pull(a, R.id.refresh_view, -400);
        waitFor("page 2", () -> list.getAdapter().getCount() == 11);
        assertFalse(texts(a.getWindow().getDecorView()).contains("正在加载..."));
    }
}

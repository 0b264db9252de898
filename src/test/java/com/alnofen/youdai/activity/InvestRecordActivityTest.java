/*
 * Tests the investment records screen and its tabs for all records, held records and failed loans.
 * Each test logs in, creates tenders in the test store, builds the activity and waits on the list
 * of the tab in view. The held and failed lists exist only after their tab is clicked, so list()
 * can return null and the waits check for that first. Tapping a row starts
 * InvestDetailInfoActivity with the tender, loan and liu extras.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.alnofen.youdai.fragment.CouponTest.pull;
import static org.junit.Assert.*;

public class InvestRecordActivityTest extends AppTest {

    /**
     * Looks the list up again on each call, because a tab's list may not have been added yet.
     */
    private static ListView list(InvestRecordActivity a, int id) {
        ListView l = a.findViewById(id);
        return l;
    }

    @Test
    public void recordsShowTheInvestmentsByTab() {
        login();
        long now = server.store().now();
        invest(101, "500.00", now - 40 * 86400L); // a 30-day loan: repaid by now
        Store.Tender held = invest(102, "1000.00", now - 86400); // newest: first row
        InvestRecordActivity a = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        ListView all = list(a, R.id.lv_fg_invest);
        waitFor("the records", () -> all.getAdapter().getCount() == 2);
        String shown = texts(a.getWindow().getDecorView());
        // The total of 500 + 1000 may be shown with or without a thousands separator, so either
        // form passes.
        assertTrue(shown, shown.contains("1,500.00") || shown.contains("1500.00"));
        assertTrue(texts(all.getAdapter().getView(0, null, all)).contains("房抵贷【FD20240102】"));

        a.findViewById(R.id.tv_invset_ing).performClick();
        // Only the loan 102 tender is still held, so the held tab shows one row.
        waitFor("持有中", () -> list(a, R.id.lv_ing_invest) != null && list(a, R.id.lv_ing_invest).getAdapter().getCount() == 1);
        ListView ing = list(a, R.id.lv_ing_invest);
        assertTrue(texts(ing.getAdapter().getView(0, null, ing)).contains("FD20240102"));

        // Back on the all tab, row 0 is the newest tender, which is the held one.
        a.findViewById(R.id.tv_invset_all).performClick();
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        Intent detail = nextStarted(a);
        assertEquals(InvestDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(held.id), detail.getStringExtra("tender_id"));
        assertEquals("102", detail.getStringExtra("borrow_id"));
        assertEquals("0", detail.getStringExtra("liu"));
    }

    /** 流标: only the tenders of failed loans, opened without their protocol, red bags and detail (liu "2"). */
    @Test
    public void failedLoansShowUnderTheirOwnTab() {
        login();
        long now = server.store().now();
        invest(102, "1000.00", now);
        server.store().borrow("103").real_state = 4; // the loan failed
        Store.Tender failed = invest(103, "300.00", now);
        InvestRecordActivity a = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        a.findViewById(R.id.tv_invset_not).performClick();
        waitFor("流标", () -> list(a, R.id.lv_not_invest) != null && list(a, R.id.lv_not_invest).getAdapter().getCount() == 1);
        ListView not = list(a, R.id.lv_not_invest);
        assertTrue(rows(not), rows(not).contains("LZ20240103") && !rows(not).contains("FD20240102"));
        not.performItemClick(not.getAdapter().getView(0, null, not), 0, 0);
        Intent detail = nextStarted(a);
        assertEquals(String.valueOf(failed.id), detail.getStringExtra("tender_id"));
        assertEquals("2", detail.getStringExtra("liu"));
    }

    @Test
    public void aRefreshWithNoAnswerEnds() {
        login();
        invest(102, "1000.00", server.store().now());
        InvestRecordActivity a = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        waitFor("the records", () -> list(a, R.id.lv_fg_invest).getAdapter().getCount() == 1);
        // With the server stopped, every pull-to-refresh gets no answer. The loop checks that the
        // refreshing state still ends on both tabs.
        server.stop();
        // Each pair is a tab button and that tab's pull-to-refresh view.
        for (int[] tab : new int[][]{{R.id.tv_invset_all, R.id.lv_fg_invest_all_view}, {R.id.tv_invset_not, R.id.lv_fg_invest_not_view}}) {
            a.findViewById(tab[0]).performClick();
            waitFor("the tab", () -> a.findViewById(tab[1]) != null);
            // pull is CouponTest's helper; a drag of 400 is used to start the refresh.
            pull(a, tab[1], 400);
            View pulled = a.findViewById(tab[1]);
            // 正在刷新... is the refreshing label. It must appear, then go away once the request
            // fails.
            assertTrue(texts(pulled).contains("正在刷新..."));
            waitFor("the refresh ends", () -> !texts(pulled).contains("正在刷新..."));
        }
    }
}

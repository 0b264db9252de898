/*
 * A Robolectric test of the order list. It seeds two investments in the stub store and marks one
 * of them status 0. It then picks the 未完成 entry from the title's popup filter and waits until only
 * that order is listed. Tapping its row opens the detail screen, whose pay button leads to
 * recharge.
 */
package com.ralbenex.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.alnofen.youdai.activity.RechargeActivity;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class TenderListActivityTest extends AppTest {

    /**
     * Counts adapter rows. An empty result still shows one row of view type 2, so a count of 1
     * alone does not prove an order is listed.
     */
    private static int count(TenderListActivity a) {
        RecyclerView list = a.findViewById(R.id.listView);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void ordersFilterByStatusAndOpenTheUnpaidOne() {
        login();
        // Both investments use the stub server's clock, so the list's default date range covers
        // them.
        long now = server.store().now();
        invest(102, "1000.00", now);
        Store.Tender unpaid = invest(101, "500.00", now);
        unpaid.status = 0; // 未完成
        TenderListActivity a = Robolectric.buildActivity(TenderListActivity.class).setup().get();
        waitFor("the orders", () -> count(a) == 2);

        a.findViewById(R.id.tv_trre_titlename).performClick();
        // The title click opened the filter menu as a popup window, and the application shadow
        // keeps the most recent one.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.lt_pop_tsre);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1); // 未完成
        assertEquals("未完成", ((TextView) a.findViewById(R.id.tv_trre_titlename)).getText().toString());
        // Requiring view type other than 2 on row 0 rules out the empty-list row, which also gives
        // a count of 1.
        waitFor("the unpaid orders", () -> count(a) == 1 && ((RecyclerView) a.findViewById(R.id.listView)).getAdapter().getItemViewType(0) != 2);

        // Lays out the activity so the RecyclerView creates child views; before that getChildAt(0)
        // has nothing to click.
        layout(a);
        RecyclerView list = a.findViewById(R.id.listView);
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(a);
        assertEquals(TenderDetailActivity.class.getName(), detail.getComponent().getClassName());
        TenderDetailActivity d = open(TenderDetailActivity.class, detail);
        assertEquals("未完成", ((TextView) d.findViewById(R.id.tvStatus)).getText().toString());
        // The only order left after filtering is the one placed on borrow 101, so its detail shows
        // that borrow's title.
        assertEquals("【XS20240101】", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // The pay button is visible for this status-0 order, and tapping it must start recharge.
        assertTrue(d.findViewById(R.id.rbPay).isShown());
        d.findViewById(R.id.rbPay).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(d).getComponent().getClassName());
    }
}

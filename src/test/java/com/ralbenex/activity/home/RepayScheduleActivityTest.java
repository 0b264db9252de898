/*
 * Tests the repayment schedule. One investment seeded 40 days ago is history, and one made now has
 * three stages still to come. A pull-to-refresh loads the history row. The first row opens a
 * detail fragment listing the stages, and back pops it. The header's right button opens a list
 * grouped by borrow.
 */
package com.ralbenex.activity.home;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class RepayScheduleActivityTest extends AppTest {

    @Test
    public void scheduleWithHistoryOpensTheDetailAndTheList() {
        login();
        long now = server.store().now();
        invest(101, "500.00", now - 40 * 86400L); // repaid 10 days ago: history
        Store.Tender held = invest(102, "1000.00", now); // 3 stages to come
        RepayScheduleActivity a = Robolectric.buildActivity(RepayScheduleActivity.class).setup().get();
        ListView list = a.findViewById(R.id.home_repayschedule_listview);
        // Only the held tender's three upcoming stages are listed before any refresh.
        waitFor("the schedule", () -> list.getAdapter().getCount() == 3);

        ((LoadRefreshRelativeLayout) a.findViewById(R.id.home_repayschedule_refresh)).autoRefresh(); // pull down
        // The refresh adds one history row: 3 becomes 4.
        waitFor("the history", () -> list.getAdapter().getCount() == 4);
        // The history view is not shown once the history is in the list.
        assertFalse(a.findViewById(R.id.home_repayschedule_history).isShown());

        // the latest repayment date first: the last stage of the held tender
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail loads asynchronously, and its view is null until the fragment is in place, so
        // both are checked.
        waitFor("the repayment detail", () -> {
            TextView name = a.findViewById(R.id.home_repayschedule_detail_adapter_borrowname);
            return name != null && name.getText().toString().contains("【FD20240102】");
        });
        // Lays out the fragment so the stage list and texts() see its rows.
        layout(a);
        ListView stages = a.findViewById(R.id.listView);
        assertTrue(stages.getAdapter().getCount() >= 3);
        // 0 of 3 stages repaid for the held tender.
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains("（0/3期）"));
        a.findViewById(R.id.rlHeaderBack).performClick();
        // Back pops the detail fragment, leaving the back stack empty.
        waitFor("back to the schedule", () -> a.getFragmentManager().getBackStackEntryCount() == 0);

        a.findViewById(R.id.tvHeaderRight).performClick();
        waitFor("the repayment list", () -> {
            ExpandableListView groups = a.findViewById(R.id.listView);
            // Two groups, and both borrow titles appear once laid out.
            return groups != null && groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2;
        });
        layout(a);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("FD20240102") && shown.contains("XS20240101"));
        // Browsing the screens leaves the stub store's plan at three stages.
        assertEquals(3, held.plan.size());
    }
}

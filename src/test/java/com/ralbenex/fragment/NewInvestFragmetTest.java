/*
 * Runs the main activity on its invest tab (the "tabHost" extra "1") under Robolectric against the
 * local server and checks the pull-to-refresh borrow list. The tests cover the order and text of
 * its rows, a click into the loan detail, the loading dialog closing when the server does not
 * answer, and a list left with fewer loans. openInvestTab is the shared setup: it grants the
 * phone-state permission, builds the activity, then waits until the adapter holds more than two
 * rows, so the tests read a loaded list.
 */
package com.ralbenex.fragment;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

public class NewInvestFragmetTest extends AppTest {

    private static MainFragmentActivity openInvestTab() {
        // Granted before the activity is built, because setup() runs create, start and resume at
        // once.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("tabHost", "1")).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        // More than two rows means at least one row lies between the adapter's first and last
        // rows, which the test loop leaves out.
        waitFor("borrow_list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return a;
    }

    @Test
    public void investTabListsTheTendersNewcomersFirstAndOpensOne() {
        MainFragmentActivity a = openInvestTab();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        StringBuilder rows = new StringBuilder();
        int newcomer = 1; // the newcomers' header row (its rate and button), right under the refresh row
        // Starting at 1 and stopping before the last index skips the adapter's first and last
        // rows. getView with a null convertView builds each row anew, including rows that are off
        // screen.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            String row = texts(list.getAdapter().getView(i, null, list));
            rows.append(row);
        }
        // The joined text must open with the newcomers' row (rate, button), followed directly by
        // the first loan's name.
        assertTrue(rows.toString(), rows.toString().startsWith("10.00\n立即投资\n房抵贷【FD20240102】"));
        assertTrue(rows.toString(), rows.toString().contains("已满标"));
        // The header row's own view, position and id are passed, so the fragment's click handler
        // sees position 1; the intent it starts must carry borrow id "101".
        list.performItemClick(list.getAdapter().getView(newcomer, null, list), newcomer, newcomer);
        Intent detail = nextStarted(a);
        assertEquals(InvestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getSerializableExtra("borrow_id"));
    }

    @Test
    public void withNoAnswerTheLoadingDialogCloses() {
        // Stopping the server before the activity is built makes the borrow_list request fail, so
        // the dialog can only close through the failure path.
        server.stop();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("tabHost", "1")).setup().get();
        // get() throws if the tab added no NewInvestFragmet, which fails the test at this point.
        NewInvestFragmet f = (NewInvestFragmet) a.getFragmentManager().getFragments().stream().filter(x -> x instanceof NewInvestFragmet).findFirst().get();
        waitFor("borrow_list failure", () -> !f.getLoadingDialog().isDialogShowing());
    }

    @Test
    public void theOneLoanLeftBesideThePinnedNewcomerIsListed() {
        // Drops every loan with an id above 102, so the newcomer row and a single other loan are
        // left to list.
        server.store().borrows.removeIf(b -> b.id > 102);
        MainFragmentActivity a = openInvestTab();
        String rows = rows(((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView());
        assertTrue(rows, rows.contains("10.00\n立即投资\n") && rows.contains("房抵贷【FD20240102】"));
    }
}

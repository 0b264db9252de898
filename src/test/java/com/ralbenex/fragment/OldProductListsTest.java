/*
 * Hosts each older product-type list fragment with the OldInvestHomeTest helpers and checks what
 * it lists. The tests cover the type filter on the all-loans list, each product tab's rows, paging
 * through pull-up, and the VIP refusal dialog on a bill loan. All these fragments use the
 * pl_invest_main list and the pr_invest_main pull layout, so one lookup serves every tab.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.widget.ListView;
import com.alnofen.youdai.fragment.InvestFragment;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ralbenex.fragment.OldInvestHomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older lists by product type: all (InvestFragment), 房抵贷 (House), 流资贷 (LZD), 票据贷 (PJD). */
public class OldProductListsTest extends AppTest {

    static ListView list(Activity a) {
        return a.findViewById(R.id.pl_invest_main);
    }

    @Test
    public void allLoansPullInAndEachProductTabListsItsType() {
        InvestFragment all = new InvestFragment();
        Activity a = host(all);
        // The window is laid out before the pull so the pull layout has a size and receives the
        // touches; pulling down 400 starts the refresh.
        layout(a);
        pull(a.findViewById(R.id.pr_invest_main), 400);
        waitShown(a, "PIAO_JU_DAI0104"); // the upcoming loan on top of the published ones
        // Four rows: the upcoming loan and the three published ones.
        assertEquals(4, list(a).getAdapter().getCount());
        all.onTypeSelected("房抵贷"); // the title bar's type filter
        waitFor("房抵贷 only", () -> list(a).getAdapter().getCount() == 1);
        waitShown(a, "FD20240102");

        // Added only after the all-loans checks, so the count of four above is not affected; the
        // loan is full (state 3) and not VIP (new_hand "0").
        loan(server.store(), "票据贷【PJ0105】", 245, 3, "0"); // a full bill loan
        // tabs[i] lists the names fragments[i] must show. The wait is on the last name, then the
        // row count must equal the number of names.
        String[][] tabs = {{"FD20240102"}, {"XS20240101", "LZ20240103"}, {"PJ0105"}};
        Fragment[] fragments = {new HouseFragment(), new LZDFragment(), new PJDFragment()};
        for (int i = 0; i < 3; i++) {
            Activity t = host(fragments[i]);
            waitShown(t, tabs[i][tabs[i].length - 1]);
            assertEquals(tabs[i].length, list(t).getAdapter().getCount());
            for (String name : tabs[i]) assertTrue(name, texts(t.getWindow().getDecorView()).contains(name));
        }
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        // Eleven more loans of that type are added to the one already in the store, 12 in all,
        // while the first page shows 10.
        for (int i = 0; i < 11; i++) loan(server.store(), "房抵贷【FD" + i + "】", 827, 2, "0");
        Activity a = host(new HouseFragment());
        waitFor("page 1", () -> list(a).getAdapter().getCount() == 10);
        // Selecting row 9, the last loaded one, scrolls to the list's end so the upward pull is
        // taken as loading more.
        list(a).setSelection(9);
        layout(a);
        pull(a.findViewById(R.id.pr_invest_main), -400);
        // Read right after the pull, before the second page answers, while the footer still shows
        // its loading text.
        assertTrue(texts(a.getWindow().getDecorView()).contains("正在加载..."));
        waitFor("page 2", () -> list(a).getAdapter().getCount() == 12);
        layout(a);
        pull(a.findViewById(R.id.pr_invest_main), -400); // past the last page: nothing is asked, the pull ends at once
        assertFalse(texts(a.getWindow().getDecorView()).contains("正在加载..."));
        assertEquals(12, list(a).getAdapter().getCount());
    }

    @Test
    public void aVipBillLoanAsksForVipInADialog() {
        login();
        // A full bill loan marked new_hand "1", which the list treats as VIP only.
        loan(server.store(), "票据贷【PJ0105】", 245, 3, "1");
        Activity a = host(new PJDFragment());
        waitShown(a, "PJ0105");
        // The logged-in user does not qualify, so the click ends in the VIP dialog and starts
        // nothing.
        list(a).performItemClick(null, 0, 0);
        waitFor("user_vipInfo", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧", String.valueOf(shadowOf(d).getMessage()));
        assertNull(nextStarted(a));
    }
}

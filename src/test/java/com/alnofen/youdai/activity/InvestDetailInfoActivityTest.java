/*
 * Opens the tender detail screen for tenders created in the test store. It checks the term, the
 * expected interest and the three-row repayment plan, then follows the contract and agreement
 * links. It also checks which reward rows show for the first, largest and last tenders, and that
 * another user's tender is refused. open() builds the intent with fixed extras for loan 102 and
 * the given tender id.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.JUmpActivity;
import com.ralbenex.SignYunHeTongActivity;
import com.ralbenex.XieyideActivity;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import org.junit.Test;

import static org.junit.Assert.*;

public class InvestDetailInfoActivityTest extends AppTest {

    /**
     * liu "0" marks an ordinary tender; the failed-loan case in InvestRecordActivityTest passes
     * "2".
     */
    private static InvestDetailInfoActivity open(String tenderId) {
        Intent i = new Intent().putExtra("tender_id", tenderId).putExtra("borrow_name", "房抵贷【FD20240102】")
                .putExtra("borrow_id", "102").putExtra("liu", "0");
        return open(InvestDetailInfoActivity.class, i);
    }

    @Test
    public void detailShowsThePlanAndOpensTheContract() {
        login();
        // A 1000 tender on loan 102 made a day ago yields a 90-day term and a three-row plan.
        Store.Tender t = invest(102, "1000.00", server.store().now() - 86400);
        InvestDetailInfoActivity a = open(String.valueOf(t.id));
        ListView plan = a.findViewById(R.id.tv_id_info_lv);
        // Both the plan rows and the end-time text fill from the answer, so both are awaited. The
        // third row carries 3/3, the last instalment.
        waitFor("the detail", () -> plan.getAdapter().getCount() == 3
                && ((TextView) a.findViewById(R.id.tv_id_info_endtime)).getText().length() > 0);
        assertEquals("90天", ((TextView) a.findViewById(R.id.tv_id_info_endtime)).getText().toString());
        // Store.money formats the stored interest, so the screen must show the same figure
        // followed by 元.
        assertEquals(Store.money(t.interest) + "元", ((TextView) a.findViewById(R.id.tv_id_info_incoming)).getText().toString());
        assertTrue(texts(plan.getAdapter().getView(2, null, plan)).contains("3/3"));

        a.findViewById(R.id.tv_look_yun).performClick(); // no contract yet: sign it
        // The first tap signs the contract on the server, so the wait covers both the tender's
        // signed flag and a started activity.
        waitFor("the signing page", () -> t.signed == 1 && org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent sign = nextStarted(a);
        assertEquals(SignYunHeTongActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("HT" + t.id, sign.getStringExtra("conttract"));

        a.findViewById(R.id.tv_look_yun).performClick(); // signed: view it
        waitFor("the contract page", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent view = nextStarted(a);
        assertEquals(JUmpActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("HT" + t.id, view.getStringExtra("contractId"));

        a.findViewById(R.id.tv_look_hui).performClick();
        waitFor("the click to settle", () -> true); // butterknife's debounce re-enables clicks on a posted task
        Intent agreement = nextStarted(a);
        assertEquals(XieyideActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(String.valueOf(t.id), agreement.getStringExtra("tender_id"));
        // The agreement page receives both the tender id and the logged-in user's id as strings.
        assertEquals(String.valueOf(user().id), agreement.getStringExtra("user_id"));
    }

    @Test
    public void rewardRowsShowForTheFirstTheLargestAndTheLastTender() {
        login();
        Store.Tender first = invest(102, "1000.00", server.store().now() - 7200);
        Store.Tender last = invest(102, "149000.00", server.store().now() - 3600); // the largest, and it fills the loan
        InvestDetailInfoActivity a = open(String.valueOf(first.id));
        waitFor("the detail", () -> ((ListView) a.findViewById(R.id.tv_id_info_lv)).getAdapter().getCount() == 3
                && ((TextView) a.findViewById(R.id.tv_id_info_endtime)).getText().length() > 0);
        // The three reward fields are read in the order first, largest, last and joined. For the
        // first tender the result must be the single reward 10.00元. For the last tender, which is
        // also the largest, it must be the two rewards 50.00元 and 20.00元.
        assertEquals("10.00元\n", texts(a.findViewById(R.id.tv_id_info_sheep_f)) + texts(a.findViewById(R.id.tv_id_info_sheep_m))
                + texts(a.findViewById(R.id.tv_id_info_sheep_la)));
        InvestDetailInfoActivity b = open(String.valueOf(last.id));
        waitFor("the detail", () -> ((ListView) b.findViewById(R.id.tv_id_info_lv)).getAdapter().getCount() == 3
                && ((TextView) b.findViewById(R.id.tv_id_info_endtime)).getText().length() > 0);
        assertEquals("50.00元\n20.00元\n", texts(b.findViewById(R.id.tv_id_info_sheep_f)) + texts(b.findViewById(R.id.tv_id_info_sheep_m))
                + texts(b.findViewById(R.id.tv_id_info_sheep_la)));
    }

    @Test
    public void anotherUsersTenderIsRefused() {
        login();
        Store.Tender t = invest(102, "1000.00", server.store().now());
        // Moving the tender to user 2 after it is created makes it another user's tender, so the
        // answer is the not-found message.
        t.user_id = 2;
        open(String.valueOf(t.id));
        waitFor("the error", () -> "投资记录不存在".equals(toast()));
    }
}

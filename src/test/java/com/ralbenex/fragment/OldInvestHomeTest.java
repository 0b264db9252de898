/*
 * Tests the older invest home (AllFragment) and its "view all" screen, YMBActivity. The static
 * helpers are shared with OldProductListsTest: host attaches a fragment to a bare activity,
 * waitShown lays the window out and polls its text, pull sends a synthetic drag, loan adds a
 * borrow to the server store, and page finds a pager page. Each test changes server.store() before
 * it builds a screen, because the screens fetch their data as they start.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.activity.YMBActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older invest home (AllFragment): recommended, YMB and YHK lists, and "view all" (YMBActivity). */
public class OldInvestHomeTest extends AppTest {

    /** The older fragments have no host left in the app: a plain activity holds them, as the old invest tab did. */
    static Activity host(Fragment f) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view is in the activity's content
        // frame when host returns.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** Waits until the laid-out screen shows the text. */
    static void waitShown(Activity a, String text) {
        waitFor(text, () -> {
            // Each poll lays the window out again before reading its text, so rows that arrived
            // since the last poll are counted.
            layout(a);
            return texts(a.getWindow().getDecorView()).contains(text);
        });
    }

    /** Drags a finger down (dy > 0) or up over the pull-to-refresh layout. */
    static void pull(View layout, float dy) {
        // All four events share the down time t and are 50 ms apart. The finger starts at (100,
        // 600), moves half of dy and then all of it, and lifts at the end point. For example, dy =
        // 400 moves it to 800, and dy = -400 moves it up to 400.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
    }

    /** A loan in the stand-in, published an hour ago. */
    static Store.Borrow loan(Store st, String name, int type, int state, String newHand) {
        Store.Borrow b = new Store.Borrow();
        // Each loan gets a fresh id from the store, so added loans never clash with the preset
        // ones.
        b.id = st.newId();
        b.name = name;
        b.borrow_type = type;
        b.real_state = state;
        b.new_hand = newHand;
        b.apr = new BigDecimal("8.00");
        b.period = 3;
        b.amount = b.maximum = new BigDecimal("10000.00");
        // Only state 2 keeps the whole amount as balance. Any other state, such as the full state
        // 3 the tests use, gets a zero balance.
        b.balance = state == 2 ? b.amount : BigDecimal.ZERO;
        b.minimum = new BigDecimal("100.00");
        // now() counts seconds here, so subtracting 3600 puts publication one hour back, and the
        // row counts as already published.
        b.publish_time = st.now() - 3600;
        st.borrows.add(b);
        return b;
    }

    /** The view of the YMBActivity pager's page. */
    static View page(Activity y, int i) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. If page i is not created yet, the lookup returns null and getView throws.
        return y.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.ckvp + ":" + i).getView();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void homeListsThreeSectionsAndViewAllOpensTheFullLists() {
        server.store().borrow("101").real_state = 6; // the novice loan is repaid: it moves to the YHK section
        Activity a = host(new AllFragment());
        waitShown(a, "XS20240101"); // the three sections answer separately
        waitShown(a, "FD20240102");
        waitShown(a, "LZ20240103");
        // With loan 101 moved to repaid, each of the three section lists holds exactly one row.
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_ptb)).getAdapter().getCount()); // 散标: investable
        assertTrue(shown(a).contains("FD20240102"));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_ymb)).getAdapter().getCount()); // full
        assertTrue(shown(a).contains("LZ20240103"));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_yhk)).getAdapter().getCount()); // repaid

        ListView pt = a.findViewById(R.id.lv_ptb);
        // The first laid-out row of the investable list must open the detail screen for loan 102.
        pt.performItemClick(pt.getChildAt(0), 0, 0);
        Intent detail = nextStarted(a);
        assertEquals(InvestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getSerializableExtra("borrow_id"));

        a.findViewById(R.id.tv_ckymb).performClick();
        Intent all = nextStarted(a);
        assertEquals(YMBActivity.class.getName(), all.getComponent().getClassName());
        // The activity is built from the intent that was actually started, so it gets the same
        // extras the home screen sent.
        YMBActivity y = Robolectric.buildActivity(YMBActivity.class, all).setup().get();
        waitFor("both pages", () -> { // the upcoming loan tops both pages, each loaded on its own
            layout(y);
            return texts(page(y, 0)).contains("PIAO_JU_DAI0104") && texts(page(y, 1)).contains("PIAO_JU_DAI0104");
        });
        // Page 0 holds repaid loans and page 1 holds full loans. Each must show only its own kind,
        // beside the shared upcoming row.
        String repaid = texts(page(y, 0)), full = texts(page(y, 1));
        assertTrue(repaid, repaid.contains("XS20240101") && !repaid.contains("LZ20240103"));
        assertTrue(full, full.contains("LZ20240103") && !full.contains("XS20240101"));
        // In YMBActivity the same tv_ckymb id switches the pager to page 1.
        y.findViewById(R.id.tv_ckymb).performClick();
        assertEquals(1, ((ViewPager) y.findViewById(R.id.ckvp)).getCurrentItem());
        y.findViewById(R.id.iv_ymb_back).performClick();
        assertTrue(y.isFinishing());
    }

    @Test
    public void aRowOpensOnceItIsPublishedAndAVipRowOnlyForVip() {
        // Logged in, because whether the VIP row can be opened depends on the user's VIP info from
        // the server.
        login();
        server.store().borrow("103").new_hand = "1"; // the full loan is for VIP users only
        YMBActivity y = Robolectric.buildActivity(YMBActivity.class).setup().get();
        waitShown(y, "PIAO_JU_DAI0104");
        ListView full = page(y, 1).findViewById(R.id.pl_invest_main);
        // A null view is enough here, because the handler works from the position. Position 0 is
        // the upcoming loan, which is refused with a toast.
        full.performItemClick(null, 0, 0); // the upcoming loan
        assertEquals("项目还未开始，敬请期待！", ShadowToast.getTextOfLatestToast());
        full.performItemClick(null, 1, 0);
        waitFor("user_vipInfo", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧", String.valueOf(shadowOf(vip).getMessage()));
        // A refused row starts no activity.
        assertNull(nextStarted(y));

        server.store().userByPhone("13800000001").growth = 30000; // now V5
        // The same row is clicked again and the VIP info is asked for again, so the raised growth
        // now lets the detail open.
        full.performItemClick(null, 1, 0);
        // A one-element array lets the lambda keep the intent it took from the queue.
        Intent[] detail = new Intent[1];
        waitFor("user_vipInfo again", () -> (detail[0] = nextStarted(y)) != null);
        assertEquals("103", detail[0].getSerializableExtra("borrow_id"));
    }
}

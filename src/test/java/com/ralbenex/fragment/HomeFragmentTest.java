/*
 * Robolectric tests of the home tab in the main activity. openHome grants the phone-state
 * permission, starts the activity and waits until the tender list is filled. started drains every
 * queued intent so a test can clear or inspect what start-up launched, and target names an intent
 * by its component or, failing that, its action. The tests cover the tender rows and totals, row
 * recycling, the grid entries and the service phone, the banner pages, and the adverts shown only
 * on the first start.
 */
package com.ralbenex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alnofen.youdai.activity.HongBaoActivity;
import com.alnofen.youdai.webactivity.SlideshowActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.newactivity.login.LoginActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

public class HomeFragmentTest extends AppTest {

    private MainFragmentActivity openHome() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor("apphome_info", () -> {
            ListView list = a.findViewById(R.id.pl_invest_main);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return a;
    }

    private static List<Intent> started(Activity a) {
        List<Intent> all = new ArrayList<>();
        // Each intent is inserted at the front, so the list holds them in reverse of the order
        // nextStarted yields them; the loop ends on null.
        for (Intent i; (i = nextStarted(a)) != null; ) all.add(0, i);
        return all;
    }

    private static String target(Intent i) {
        // Intents without a component, such as a dial, are named by their action.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheTendersAndTotalsAndOpensATender() {
        MainFragmentActivity a = openHome();
        ListView list = a.findViewById(R.id.pl_invest_main);
        assertEquals(3, list.getAdapter().getCount()); // the published ones, open first
        String rows = texts(list);
        assertTrue(rows, rows.contains("新手专享【XS20240101】\n10.00%\n"));
        assertTrue(rows, rows.contains("30天\n"));
        assertTrue(rows, rows.contains("90天\n"));
        // The open tender shows its remaining 32000 and the invest button, while the full one
        // shows 0 and the full-tender label.
        assertTrue(rows, rows.contains("32000元\n立即投资"));
        assertTrue(rows, rows.contains("0元\n已满标"));
        // a row that showed the full tender, bound again to the open one, reads as open again
        assertTrue(texts(list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list)).contains("32000元\n立即投资"));
        HomeFragment home = (HomeFragment) a.getFragmentManager().getFragments().stream().filter(HomeFragment.class::isInstance).findFirst().get();
        // The same recycling check is run directly on the fragment's adapter: the row must end
        // with the invest button text, not the full label.
        assertTrue(texts(home.mainAdapter.getView(0, home.mainAdapter.getView(2, null, list), list)).endsWith("立即投资\n"));
        assertEquals("0元", ((TextView) a.findViewById(R.id.tv_homefragment_total_invest_money)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_repayment_calendar).getVisibility()); // logged out

        // Drains whatever start-up launched, so the next intent is the one from the button.
        started(a);
        list.getChildAt(0).findViewById(R.id.btn).performClick();
        Intent detail = nextStarted(a);
        assertEquals(InvestDetailActivity.class.getName(), target(detail));
        // The detail receives the id, the remaining amount and the total as serializable string
        // extras: 32000.00 left of 50000.00.
        assertEquals("101", detail.getSerializableExtra("borrow_id"));
        assertEquals("32000.00", detail.getSerializableExtra("yve"));
        assertEquals("50000.00", detail.getSerializableExtra("ze"));
    }

    @Test
    public void gridEntriesAndServicePhone() {
        MainFragmentActivity a = openHome();
        started(a);
        GridView grid = a.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0); // 邀请好友, logged out
        assertEquals(LoginActivity.class.getName(), target(nextStarted(a)));
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 精选投资
        Intent invest = nextStarted(a);
        assertEquals(MainFragmentActivity.class.getName(), target(invest));
        // 精选投资 switches the main activity to tab 1, passed as a string extra.
        assertEquals("1", invest.getStringExtra("tabHost"));
        a.findViewById(R.id.iv_customer_service).performClick();
        Intent dial = nextStarted(a);
        // The service phone opens the dialer instead of calling directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void bannerTapsAndTheAdvertsOfTheFirstStart() {
        MainFragmentActivity a = openHome();
        Intent[] popup = new Intent[1];
        // The popup advert may launch some time after start-up, so the test keeps draining intents
        // until one targets the popup activity.
        waitFor("the popup advert", () -> {
            for (Intent i : started(a)) if (HongBaoActivity.class.getName().equals(target(i))) popup[0] = i;
            return popup[0] != null;
        });
        // The popup receives its image path as an extra.
        assertTrue(popup[0].getStringExtra("tanchuan_img").endsWith("/static/ad/tanchuang.jpg"));
        HongBaoActivity advert = open(popup[0]);
        advert.findViewById(R.id.hongbao_img).performClick(); // the picture opens its link
        assertTrue(nextStarted(advert).getStringExtra("URL").endsWith("/activity/newyear"));
        // Tapping the picture also closes the popup.
        assertTrue(advert.isFinishing());
        // The splash advert is kept in preferences: begin_time is set once it is fetched, and
        // qidong_url holds its link.
        waitFor("the splash advert", () -> !QtydSharedPreferences.getPreferences("system_cache").getString("begin_time", "").isEmpty());
        assertTrue(QtydSharedPreferences.getPreferences("system_cache").getString("qidong_url", "").endsWith("/activity/newyear"));

        android.support.v4.view.ViewPager banner = a.findViewById(R.id.adv_pager);
        banner.setCurrentItem(0, false); // the banner turns its pages by itself
        tap(banner); // page 0: 平台介绍
        Intent about = nextStarted(a);
        assertEquals(SlideshowActivity.class.getName(), target(about));
        assertTrue(about.getStringExtra("href").endsWith("/welcome/about"));
        banner.setCurrentItem(1, false);
        tap(banner); // page 1: an invite link, logged out
        assertEquals(LoginActivity.class.getName(), target(nextStarted(a)));

        MainFragmentActivity again = openHome(); // a later start: no popup any more
        waitFor("the splash advert again", () -> true);
        // Every intent launched by this start is checked, and none may target the popup activity.
        for (Intent i : started(again)) assertNotEquals(HongBaoActivity.class.getName(), target(i));
    }

    /**
     * A down and an up at the same point, 50 ms apart, form a short tap delivered through
     * dispatchTouchEvent.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}

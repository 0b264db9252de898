/*
 * Robolectric test of DiscoveryFragment hosted in a plain Activity. It switches to the notices tab
 * and pages through notices with the pull-to-refresh list's header and footer rows. It finishes by
 * opening a notice in ReportActivity. Notices are seeded through
 * AnnouncementActivityTest.addArticles on the stub server, and the pull helper taps the header or
 * footer row after letting the previous spinner close.
 */
package com.alnofen.youdai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import com.alnofen.youdai.activity.ReportActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.alnofen.youdai.activity.AnnouncementActivityTest.addArticles;
import static org.junit.Assert.*;

/** The older discover page, its 动态 and 公告 tabs; the notices page and load more. */
public class DiscoveryFragmentTest extends AppTest {

    @Test
    public void noticesTabPagesUntilNothingIsLeftAndOpensANotice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        ViewGroup tabs = (ViewGroup) host.findViewById(R.id.tabs);
        assertEquals("动态\n公告\n", texts(tabs));
        tabs.getChildAt(1).performClick();
        // The pager switch is posted, so the looper is idled before the current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());

        PullToRefreshListView notices = (PullToRefreshListView) host.findViewById(R.id.listview);
        ListView list = notices.getRefreshableView();
        // List counts include the two pull rows; two notices give 2 + 2.
        waitFor("article_list", () -> list.getCount() == 2 + 2); // the two seeded notices, with the pull rows
        assertTrue(texts(notices).contains("平台系统升级公告\n平台将于周末进行系统升级。"));
        pull(list, list.getCount() - 1); // fewer than a page came: nothing more
        assertEquals("没有更多了", toast());

        addArticles(server, "notice", 10);
        pull(list, 0);
        // After ten more notices are added, a refresh shows the first page of 10.
        waitFor("article_list refreshed", () -> list.getCount() == 10 + 2);
        pull(list, list.getCount() - 1);
        waitFor("article_list page 2", () -> list.getCount() == 12 + 2);
        // Clearing the toasts stops the assertion below from passing on the earlier 没有更多了 toast.
        ShadowToast.reset();
        pull(list, list.getCount() - 1);
        assertEquals("没有更多了", toast());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = nextStarted(host);
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notice", next.getStringExtra("nid"));
        // The notice opened is passed on by its nid and its id.
        assertEquals("12", next.getStringExtra("id"));
    }

    /** Lets the last spinner close, then taps the list's pull row (the header refreshes, the footer loads more). */
    static void pull(ListView list, int row) {
        // Idling 1100 ms lets the last refresh or load finish its spinner, so the next tap is not
        // ignored.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}

/*
 * Robolectric tests of the article list for one column, chosen by the nid extra, and of the
 * article page it opens. addArticles puts extra articles for a column into the server's store.
 * drag sends a synthetic touch gesture over the pull-to-refresh layout: upward to load the next
 * page, downward to reload page 1. The tests check paging in steps of 10, that loading stops after
 * the last page, that an article opens in a WebView, and that the title follows the column.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.google.gson.JsonObject;
import com.ralbenex.AppTest;
import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

/** The article list of one column and the article page. */
public class AnnouncementActivityTest extends AppTest {

    /** Adds n articles of the column to the stand-in (ids 100, 101, ...). */
    public static void addArticles(StubServer server, String nid, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("nid", nid);
            a.addProperty("id", String.valueOf(100 + i));
            a.addProperty("name", nid + "文章" + i);
            a.addProperty("publish", "2024-02-01");
            a.addProperty("abstract", "正文" + i);
            server.store().articles.add(a);
        }
    }

    /** Drags a finger up (dy < 0: load more, once the list is at its end) or down (refresh) over the view. */
    public static void drag(View layout, ListView list, float dy) {
        // Loading more triggers only at the end of the list, so the last row is selected first.
        if (dy < 0) list.setSelection(list.getCount() - 1);
        // Lets the new selection settle before the gesture starts.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // An upward drag starts low at y 350 and a downward one high at y 50, so both stay inside
        // the view; with dy -300 the finger goes 350, 200, 50.
        float x = 50, y = dy < 0 ? 350 : 50;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two half-steps give the layout an intermediate position to track before the finger
        // lifts.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static AnnouncementActivity open(String nid) {
        return open(AnnouncementActivity.class, new Intent().putExtra("nid", nid));
    }

    @Test
    public void mediaColumnPagesAndOpensAnArticle() {
        // Pages hold 10 rows, so page 1 shows 10 and page 2 the remaining 3.
        addArticles(server, "media", 12); // 13 media articles in all
        AnnouncementActivity a = open("media");
        ListView list = (ListView) a.findViewById(R.id.pl_announcement_list);
        waitFor("article_list page 1", () -> list.getCount() == 10);
        String shown = texts(a.getWindow().getDecorView());
        // The first row is the article the store already held, ahead of the added ones.
        assertTrue(shown.startsWith(a.getString(R.string.back) + "\n媒体报道\n媒体报道：稳健理财\n媒体关注平台风控体系。...more\n2024-01-10\n"));
        assertFalse(shown.contains("公告"));

        drag(a.pullToRefreshLayout, list, -300);
        waitFor("article_list page 2", () -> list.getCount() == 13);
        // Row 12, the last row, is the last article added.
        assertEquals("media文章11", ((ArticleEntity) list.getAdapter().getItem(12)).article_info.name);
        drag(a.pullToRefreshLayout, list, -300); // the last page: nothing more is asked for
        // curpage stays at 2 because page 2 was known to be the last.
        assertEquals(2, a.curpage);
        assertEquals(13, list.getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = nextStarted(a);
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("media", next.getStringExtra("nid"));
        ReportActivity report = open(ReportActivity.class, next);
        WebView web = (WebView) report.findViewById(R.id.webviewfragment_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The article URL is ARTICLE_DETAIL_URL followed by the column and the article id; the
        // first row's id is 21.
        assertTrue(url, url.startsWith(AndroidConfig.ARTICLE_DETAIL_URL + "media/21"));

        a.findViewById(R.id.announcement_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleFollowsTheColumnAndRefreshReplacesTheList() {
        // Column notice shows 官方公告 as its title, and news shows 理财指导.
        assertTrue(texts(open("notice").getWindow().getDecorView()).contains("官方公告"));
        AnnouncementActivity a = open("news");
        ListView list = (ListView) a.findViewById(R.id.pl_announcement_list);
        waitFor("article_list", () -> list.getCount() == 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("理财指导\n理财指导：分散投资"));
        addArticles(server, "news", 2);
        // A downward drag reloads page 1, which now holds the earlier article plus the two just
        // added.
        drag(a.pullToRefreshLayout, list, 300);
        waitFor("article_list again", () -> list.getCount() == 3); // page 1 again, not appended to the old rows
    }
}

/*
 * Robolectric test of the paged announcement list across all columns. It seeds extra notices,
 * checks the first page of ten, and drags the list up to load the remaining six as page two. It
 * then checks that a tapped row opens the report screen with the column id and the article id, and
 * that the back control finishes the activity.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.widget.ListView;
import com.alnofen.youdai.activity.ReportActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.alnofen.youdai.activity.AnnouncementActivityTest.addArticles;
import static com.alnofen.youdai.activity.AnnouncementActivityTest.drag;
import static org.junit.Assert.*;

/** The platform announcements (all columns), paged. */
public class AnnouncementActivityTest extends AppTest {

    @Test
    public void allArticlesPageToTheSecondPageAndOpenAsNotices() {
        addArticles(server, "notice", 12); // 16 articles in all
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.pl_announcement_list);
        waitFor("article_list page 1", () -> list.getCount() == 10);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.startsWith("返回\n公告\n平台系统升级公告\n"));
        assertTrue(shown.contains("媒体报道：稳健理财")); // every column

        // A drag of -300 on the refresh layout pulls up from the bottom and loads page 2: 10 rows
        // plus 6 gives 16, and currentPage becomes 2.
        drag(a.refreshLayout, list, -300);
        waitFor("article_list page 2", () -> list.getCount() == 16);
        assertEquals(2, a.currentPage);

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // the media article
        Intent next = nextStarted(a);
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notice", next.getStringExtra("nid"));
        assertEquals("21", next.getStringExtra("id"));
        a.findViewById(R.id.rl_left).performClick();
        assertTrue(a.isFinishing());
    }
}

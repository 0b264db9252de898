/*
 * Checks the growth screen against the test server's user. It covers the name, the current growth,
 * the distance to the next level, which level badge is visible and the rows of the growth log. It
 * then raises growth to the top and reopens the screen to check the top-level state. growth() logs
 * in each time and returns only once puser_home has filled grow_current.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.app.R;
import org.junit.Test;

import static org.junit.Assert.*;

/** Growth value, member level and the growth log. */
public class GrowUpTest extends AppTest {

    private GrowUpActivity growth() {
        login();
        GrowUpActivity a = open(GrowUpActivity.class, new Intent());
        TextView current = (TextView) a.findViewById(R.id.grow_current);
        waitFor("puser_home", () -> current.getText().length() > 0);
        return a;
    }

    private static String text(GrowUpActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void levelAndGrowthLog() {
        // One sign-in today gives the single log row with +5 that is checked below.
        user().insigns.add(server.store().now());
        GrowUpActivity a = growth();
        assertEquals("理财小张", text(a, R.id.grow_up_name));
        assertEquals("600", text(a, R.id.grow_current));
        // With 600 shown and 1400 still to go, the next level, V3, sits at 600 + 1400 = 2000
        // growth.
        assertEquals("1400", text(a, R.id.grow_distance));
        assertEquals("到达V3还需:", text(a, R.id.grow_next));
        assertEquals(View.VISIBLE, a.findViewById(R.id.grow_v2_user).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.grow_v2).getVisibility());
        ListView log = (ListView) a.findViewById(R.id.grow_ListView);
        // The log comes from its own request, mall_growthlog, so its rows are awaited apart from
        // the header.
        waitFor("mall_growthlog", () -> log.getAdapter().getCount() == 1);
        String row = texts(log.getAdapter().getView(0, null, log));
        assertTrue(row, row.contains("签到") && row.contains("+5"));

        user().growth = 200000; // the highest level needs nothing more
        // growth() opens a new activity, so a now refers to the reopened screen.
        a = growth();
        assertEquals("恭喜您到达最高等级:V7", text(a, R.id.grow_next));
        assertEquals(View.GONE, a.findViewById(R.id.grow_distance).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.grow_v7_user).getVisibility());
    }
}

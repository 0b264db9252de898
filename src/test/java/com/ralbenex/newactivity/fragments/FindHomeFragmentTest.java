/*
 * Opens the main screen on tab 2 and checks the activity list loaded by apphome_activitylist. The
 * three rows run from the running activity to the coming one to the ended one, and the ended one
 * carries its label. Tapping the coming activity only toasts, while tapping the running one opens
 * SlideshowActivity on its page.
 */
package com.ralbenex.newactivity.fragments;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.alnofen.youdai.webactivity.SlideshowActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

public class FindHomeFragmentTest extends AppTest {

    @Test
    public void discoverListsRunningThenComingThenEndedActivities() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("tabHost", "2")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor("apphome_activitylist", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out by hand so that it has child rows for getChildAt to
        // return.
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
        String rows = texts(list);
        assertTrue(rows, rows.indexOf("新年加息") < rows.indexOf("春季活动") && rows.indexOf("春季活动") < rows.indexOf("金秋活动"));
        assertTrue(rows, rows.contains("活动已结束！"));

        // Row 1 is the activity that has not started and only toasts. Row 0 is the running one and
        // opens its page with push false.
        list.getChildAt(1).performClick();
        assertEquals("活动未开始！", toast());
        list.getChildAt(0).performClick();
        Intent open = nextStarted(a);
        assertEquals(SlideshowActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("href").endsWith("/activity/newyear"));
        assertFalse(open.getBooleanExtra("push", true));
    }
}

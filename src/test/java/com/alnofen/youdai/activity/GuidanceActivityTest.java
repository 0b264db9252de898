/*
 * Walks the four-page guide. Its buttons stay hidden until the last page. The main-screen button
 * opens MainFragmentActivity with tab 0 as an int extra and finishes the guide. On a second guide,
 * the login button opens LoginActivity with index "1".
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class GuidanceActivityTest extends AppTest {

    @Test
    public void theLastPageOffersLoginAndTheMainScreen() {
        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // assertNotEquals accepts either INVISIBLE or GONE before the last page.
        assertNotEquals(View.VISIBLE, guide.findViewById(R.id.button2).getVisibility());
        // Index 3 is the fourth and last of the four pages.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button2).getVisibility());
        guide.findViewById(R.id.button2).performClick();
        Intent main = nextStarted(guide);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 comes back if the extra is missing or was put as a string, so this
        // checks an int 0 was sent.
        assertEquals(0, main.getIntExtra("tabHost", -1));
        assertTrue(guide.isFinishing());

        // A new guide is built because the first one is already finishing.
        GuidanceActivity again = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(3);
        again.findViewById(R.id.button1).performClick();
        Intent login = nextStarted(again);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("index"));
    }
}

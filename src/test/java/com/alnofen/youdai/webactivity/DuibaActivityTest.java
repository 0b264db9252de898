/*
 * Checks the placeholder screen's title, that its web view was last given an empty address, that
 * refresh loads that same empty address again, and that back finishes the screen.
 */
package com.alnofen.youdai.webactivity;

import android.webkit.WebView;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Duiba placeholder: its title, the (empty) page it loads, refresh and back. */
public class DuibaActivityTest extends AppTest {

    @Test
    public void placeholderLoadsItsPageAndCloses() {
        DuibaActivity a = Robolectric.buildActivity(DuibaActivity.class).setup().get();
        assertEquals("邀请好友", ((TextView) a.findViewById(R.id.ll_web_title)).getText().toString());
        WebView web = a.findViewById(R.id.ll_web_wv);
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.ll_web_tv_refresh).performClick();
        // Refresh asks for the same empty address, so the last loaded address stays empty.
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.ll_web_back).performClick();
        assertTrue(a.isFinishing());
    }
}

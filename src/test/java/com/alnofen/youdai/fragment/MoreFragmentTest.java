/*
 * Robolectric test of MoreFragment in a plain host Activity. It clicks each row and checks the
 * intent started, covering the announcement, web, feedback, call and browser targets. Contact us
 * replaces the fragment with ContactFragment, whose rows are checked in the same way, ending with
 * the back row that returns to the account tab.
 */
package com.alnofen.youdai.fragment;

import android.app.Activity;
import android.content.Intent;
import com.alnofen.youdai.activity.AnnouncementActivity;
import com.alnofen.youdai.activity.FeedbackActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.fragment.ContactFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class MoreFragmentTest extends AppTest {

    @Test
    public void eachRowOpensItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        // The rows must appear in this order at the start of the screen text.
        assertTrue(texts(host.getWindow().getDecorView()).startsWith("关于我们\n联系我们\n官方公告\n媒体报道\n理财指导\n意见反馈\n常见问答"));

        host.findViewById(R.id.llMedia).performClick();
        Intent next = nextStarted(host);
        assertEquals(AnnouncementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("media", next.getStringExtra("nid"));
        host.findViewById(R.id.qtyd_about_id).performClick();
        next = nextStarted(host);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // About opens the generic web screen on the mobile base URL plus welcome/about.
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "welcome/about", next.getStringExtra("URL"));
        host.findViewById(R.id.qtyd_wenda_id).performClick(); // FAQ
        next = nextStarted(host);
        assertEquals(AndroidConfig.FAQ_URL, next.getStringExtra("URL"));
        // The default true makes a missing extra fail as well as a true one.
        assertFalse(next.getBooleanExtra("REMEMBER_URL_STATUS", true));
        host.findViewById(R.id.qtyd_fankui_id).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        host.findViewById(R.id.qtyd_telus_id).performClick(); // contact us
        // The fragment swap is posted, so the looper is idled before the content fragment is read.
        ShadowLooper.idleMainLooper();
        assertTrue(host.getFragmentManager().findFragmentById(android.R.id.content) instanceof ContactFragment);
        host.findViewById(R.id.call_phone).performClick();
        next = nextStarted(host);
        assertEquals(Intent.ACTION_CALL, next.getAction());
        assertEquals("tel:400-000-0000", next.getDataString());
        host.findViewById(R.id.telus_www).performClick();
        assertEquals("http://www.company.example", nextStarted(host).getDataString());
        host.findViewById(R.id.telus_back).performClick();
        next = nextStarted(host);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Here tabHost is an int extra, read with default 0 so that a missing extra fails.
        assertEquals(3, next.getIntExtra("tabHost", 0)); // the account tab
    }
}

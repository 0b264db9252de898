/*
 * Opens the main activity, waits for the home list, then taps the fourth grid entry (the points
 * mall). Logged out, it must go to login; logged in, it asks the server for an address and opens
 * DuibaWebViewActivity. The web activity must load exactly that address, show its title in white
 * and finish on back.
 */
package com.ralbenex.h5;

import android.Manifest;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home grid's 积分商城 asks the stand-in for the signed Duiba address and loads it in the Duiba view. */
public class DuibaWebViewActivityTest extends AppTest {

    @Test
    public void pointsMallOpensTheSignedDuibaAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor("apphome_info", () -> {
            ListView list = a.findViewById(R.id.pl_invest_main);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        while (nextStarted(a) != null) ; // what the start opened
        GridView grid = a.findViewById(R.id.gridview);
        // Position 3 in the grid is the points mall.
        grid.performItemClick(grid.getChildAt(3), 3, 3); // 积分商城, logged out
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        login();
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        // peek leaves the intent in the queue, so nextStarted below still takes it.
        waitFor("duiBa_url", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent mall = nextStarted(a);
        assertEquals(DuibaWebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The address the server answers with. Both the intent extra and the WebView's last load
        // must be this exact string.
        String url = "http://www.duiba.com.cn/autoLogin/autologin?uid=1&credits=120";
        assertEquals(url, mall.getStringExtra("url"));
        DuibaWebViewActivity web = open(mall);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.ll_web_wv)).getLastLoadedUrl());
        // Opaque white in ARGB.
        assertEquals(0xffffffff, ((TextView) web.findViewById(R.id.ll_web_title)).getCurrentTextColor());
        web.findViewById(R.id.ll_web_back).performClick();
        assertTrue(web.isFinishing());
    }
}

/*
 * Logs the seed user in, opens the invite-friends screen and checks that the web view loads the
 * invite page with device_port and redis_key, that refresh loads it again and that back finishes
 * the screen.
 */
package com.alnofen.youdai.webactivity;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.webkit.WebView;
import android.widget.TextView;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

/** The invite-friends web page. */
public class InviteFriendsTest extends AppTest {

    @Test
    public void loadsTheInvitePageAndReloads() {
        login();
        InviteFriendsActivity a = open(InviteFriendsActivity.class, new Intent());
        assertEquals("邀请好友", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.web_wv);
        String url = AndroidConfig.MOBILE_BASE_URL + "user_center/invite";
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(url + "?device_port=android&redis_key="));
        // Loading a blank page first means the next check proves that refresh loaded the invite
        // page itself, not that the first load is still on record.
        web.loadUrl("about:blank");
        a.findViewById(R.id.right_tv).performClick(); // 刷新
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(url));
        a.findViewById(R.id.ll_left).performClick();
        assertTrue(a.isFinishing());
    }
}

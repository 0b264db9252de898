/*
 * Checks that the member page asks the server for its address, then loads that address in its
 * WebView with a fixed Referer header.
 */
package com.alnofen.youdai.activity;

import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

public class SinaMemberActivityTest extends AppTest {

    @Test
    public void memberPageLoadsTheAddressTheServerGives() {
        login();
        SinaMemberActivity a = Robolectric.buildActivity(SinaMemberActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("连连认证"));
        WebView web = (WebView) a.findViewById(R.id.webviewfragment_webview);
        // The address comes from a server call, so the test waits until the WebView's shadow has
        // recorded a load.
        waitFor("user_sinamember_v2", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        // The address must start with the stub server's member path and carry the logged-in user's
        // id as uid.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/mobile/sina/member?uid=" + user().id));
        assertEquals("https://www.lender.example/mine", Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }
}

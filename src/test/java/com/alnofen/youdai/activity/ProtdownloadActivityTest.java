/*
 * Opens the protocol screen with a URL and checks that the web view loaded it. It then raises a
 * load error through the web view's client to get the error toast, and checks that the back button
 * closes the screen.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProtdownloadActivityTest extends AppTest {

    @Test
    public void showsTheProtocolAndSaysWhenItFails() {
        String url = AndroidConfig.MOBILE_BASE_URL + "protocol/tender/7";
        ProtdownloadActivity a = open(ProtdownloadActivity.class, new Intent().putExtra("url", url));
        WebView web = (WebView) a.findViewById(R.id.protdownload_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the test calls the four-argument form of
        // onReceivedError.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals("服务器跑去泡妹子了，请稍后再来", toast());
        a.findViewById(R.id.protdownload_back).performClick();
        assertTrue(a.isFinishing());
    }
}

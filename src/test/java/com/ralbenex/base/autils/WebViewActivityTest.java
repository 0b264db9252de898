/*
 * Robolectric tests of the in-app web page. The first opens a site path through the launcher and
 * checks that own-site URLs get the device and session query appended plus a Referer header, that
 * other sites load bare, and that filter URLs and foreign schemes start app screens or other apps
 * instead of loading. The second covers the close request, loading raw HTML, and the guard that
 * ends the page after too many redirects.
 */
package com.ralbenex.base.autils;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.h5.DuibaWebViewActivity;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.library.webview.CustomWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    static WebView web(Activity a) {
        // Every screen tested here keeps its WebView under this one layout id.
        return (WebView) a.findViewById(R.id.webviewfragment_webview);
    }

    @Test
    public void opensASitePathWithTheSessionAndRoutesTheAppUrls() throws Exception {
        login();
        String key = UserFacade.getInstance().getRedisKey();
        // The session key the client holds must be one the server issued at login, since the page
        // URLs carry it.
        assertTrue(server.store().sessions.values().stream().anyMatch(s -> key.equals(s.redisKey)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5Launcher.openUrl(host, "account/lazy_settings");
        // openUrl only queues an intent on the host, and the web activity is then built from that
        // intent.
        WebViewActivity a = open(nextStarted(host));
        WebView web = web(a);
        ShadowWebView w = shadowOf(web);
        // Own-site URLs gain device_port=android and the session key as a query, e.g. account/mall
        // becomes account/mall?device_port=android&redis_key= followed by the key.
        String auth = "?device_port=android&redis_key=" + key;
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "account/lazy_settings" + auth, w.getLastLoadedUrl());
        // The first load also carries a fixed Referer header.
        assertEquals("https://www.lender.example/mine", w.getLastAdditionalHttpHeaders().get("Referer"));

        WebViewClient client = w.getWebViewClient();
        // Returning true means the client loaded the URL itself, with the session query added.
        assertTrue(client.shouldOverrideUrlLoading(web, AndroidConfig.MOBILE_BASE_URL + "account/mall"));
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "account/mall" + auth, w.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://pay.sina.com.cn/page");
        assertEquals("https://pay.sina.com.cn/page", w.getLastLoadedUrl()); // other sites get no session

        // Filter URLs never load. Each maps to the main activity with its own extra: a boolean for
        // the tender and transaction lists, and tab 3 as an int for the account home.
        client.shouldOverrideUrlLoading(web, CustomWebView.FILTER_GO_TENDER_LIST);
        Intent next = nextStarted(a);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("goTenderList", false));
        client.shouldOverrideUrlLoading(web, CustomWebView.FILTER_GO_TRANSACTION_LIST);
        assertTrue(nextStarted(a).getBooleanExtra("goTransactionList", false));
        client.shouldOverrideUrlLoading(web, CustomWebView.FILTER_GO_ACCOUNT_HOME_PAGE);
        assertEquals(3, nextStarted(a).getIntExtra("tabHost", 0));
        client.shouldOverrideUrlLoading(web, "tel:4000000000"); // a link for another app
        assertEquals("tel:4000000000", nextStarted(a).getDataString());
        assertEquals("https://pay.sina.com.cn/page", w.getLastLoadedUrl()); // not loaded
        assertFalse(a.isFinishing());
        client.shouldOverrideUrlLoading(web, "https://home.m.duiba.com.cn/mall");
        assertEquals(DuibaWebViewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // This URL goes to its own web activity, and the current page finishes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void closesOnRequestShowsHtmlAndStopsRedirectLoops() {
        // No one is logged in, so the FAQ URL gains only the device query and no session key.
        Intent intent = new Intent().putExtra("URL", AndroidConfig.FAQ_URL).putExtra("DEAL_STATUS", true)
                .putExtra("REMEMBER_URL_STATUS", false);
        WebViewActivity a = open(WebViewActivity.class, intent);
        assertEquals(AndroidConfig.FAQ_URL + "?device_port=android", shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), CustomWebView.FILTER_CLOSE_WINDOW);
        assertTrue(a.isFinishing());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5Launcher.openHtml(host, "<p>协议</p>", "协议");
        WebViewActivity h = open(WebViewActivity.class, nextStarted(host));
        // openHtml loads the markup as data, so no URL load is recorded.
        assertEquals("<p>协议</p>", shadowOf(web(h)).getLastLoadData().data);
        assertNull(shadowOf(web(h)).getLastLoadedUrl());

        WebViewClient client = shadowOf(web(h)).getWebViewClient();
        // Thirteen own-site overrides in a row are enough to trip the redirect guard, which shows
        // a dialog instead of loading further.
        for (int i = 0; i < 13; i++) client.shouldOverrideUrlLoading(web(h), AndroidConfig.MOBILE_BASE_URL + "r" + i);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("页面重定向过多，请重试", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that any work the button posted runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(h.isFinishing());
    }
}

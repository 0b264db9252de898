/*
 * Exercises the campaign web screen opened with href, remind_name, push and title extras. The
 * first test follows a SharingActivities page: the share button opens a board whose copy entry
 * puts the bare href on the clipboard. A share link caught by the web view client opens the board
 * again, and a page starting at apppay sends the user to recharge and finishes the screen. The
 * second test, logged in, checks that the session key is appended and that a page of another kind
 * hides sharing and opens no board.
 */
package com.alnofen.youdai.webactivity;

import android.content.ClipboardManager;
import com.ralbenex.AppTest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.alnofen.youdai.activity.RechargeActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SlideshowActivityTest extends AppTest {

    /**
     * Builds the intent the screen reads and starts it as the system would, so every test shows
     * the same title in the header.
     */
    static SlideshowActivity open(String href, boolean push) {
        Intent intent = new Intent().putExtra("href", href).putExtra("remind_name", "双十一").putExtra("push", push)
                .putExtra("title", "活动");
        return open(SlideshowActivity.class, intent);
    }

    /** Taps the entry of the share board that carries the label (the copy button is the last). */
    static void pick(String label) {
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int i = java.util.Arrays.asList(board.getItems()).indexOf(label);
        // A label not among the items gives -1, and the last entry is tapped instead; this is how
        // the copy entry is reached.
        board.clickOnItem(i < 0 ? board.getItems().length - 1 : i);
        // Runs what the item click posted to the main looper, so the clipboard, toast or share
        // result is in place before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheCampaignSharesItAndFollowsAppLinks() {
        String href = AndroidConfig.MOBILE_BASE_URL + "activity/SharingActivities/11";
        SlideshowActivity a = open(href, true);
        WebView web = (WebView) a.findViewById(R.id.web_wv);
        assertEquals(href + "?device_port=android", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(a.getWindow().getDecorView()).contains("活动\n分享"));

        a.findViewById(R.id.right_tv).performClick();
        pick("复制链接");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(href, cb.getText().toString());
        assertEquals("复制成功", toast());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client kept the share link from loading; the board it opens is
        // then answered by the pick below.
        assertTrue(client.shouldOverrideUrlLoading(web, AndroidConfig.MOBILE_BASE_URL + "share?title=T&content=C"));
        pick("WEIXIN");
        assertEquals("取消分享", toast()); // no WeChat client here: the share is cancelled

        client.onPageStarted(web, AndroidConfig.MOBILE_BASE_URL + "apppay", null);
        assertEquals(RechargeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lazyListGetsTheSessionAndOnlyCampaignsShare() {
        login();
        String href = AndroidConfig.MOBILE_BASE_URL + "account/lazy_list";
        SlideshowActivity a = open(href, false);
        WebView web = (WebView) a.findViewById(R.id.web_wv);
        assertEquals(href + "?device_port=android&redis_key=" + UserFacade.getInstance().getRedisKey(),
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.right_tv).getVisibility());

        a.findViewById(R.id.right_tv).performClick(); // not a SharingActivities page: no board
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

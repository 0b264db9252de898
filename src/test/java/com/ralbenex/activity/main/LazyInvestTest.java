/*
 * Follows the lazy-invest entry from a page link through the main screen, which leads either to
 * the agreement screen or straight to the settings web page. The file also checks the URL that
 * GoWitInvestActivity loads. enterLazyInvest drives that route and returns the first intent aimed
 * at the agreement or at a web view. Tests call it again after accepting or leaving the agreement,
 * so what carries over between calls is what they check.
 */
package com.ralbenex.activity.main;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.webactivity.GoWitInvestActivity;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LazyInvestTest extends AppTest {

    /** What the main screen opens for a page's lazy-invest link (CustomWebView's filter). */
    static Intent enterLazyInvest() {
        // A plain Activity serves as the page from which startLazyInvest starts the main screen.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterFacade.startLazyInvest(page);
        Activity main = open(MainFragmentActivity.class, nextStarted(page));
        Intent next; // the main screen may also open its own screens (a red bag, an advert)
        while ((next = nextStarted(main)) != null && !next.getComponent().getClassName().matches(".*(LazyInvestProtocol|WebView)Activity")) ;
        return next;
    }

    @Test
    public void agreementFirstThenTheSettingsPage() throws Exception {
        login();
        Intent intent = enterLazyInvest();
        assertEquals(LazyInvestProtocolActivity.class.getName(), intent.getComponent().getClassName());
        LazyInvestProtocolActivity protocol = open(intent);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // LanRenTouDialog over the text
        assertTrue(((TextView) protocol.findViewById(R.id.tvProtocol)).getText().length() > 50);
        // bOk starts disabled and is enabled only by ticking checkBox.
        assertFalse(protocol.findViewById(R.id.bOk).isEnabled());
        CheckBox agree = protocol.findViewById(R.id.checkBox);
        agree.performClick();
        assertTrue(protocol.findViewById(R.id.bOk).isEnabled());
        protocol.findViewById(R.id.bOk).performClick();
        // Accepting finishes the agreement screen and starts the lazy-invest screen, which in turn
        // opens the settings URL in WebViewActivity.
        assertTrue(protocol.isFinishing());
        Activity lazy = open(nextStarted(protocol));
        Intent web = nextStarted(lazy);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "account/lazy_settings", web.getStringExtra("URL"));

        // On this second entry the route returns the WebView intent directly, so the acceptance is
        // remembered between entries.
        web = enterLazyInvest(); // accepted once: straight to the settings page
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "account/lazy_settings", web.getStringExtra("URL"));
    }

    @Test
    public void leavingTheAgreementKeepsItUnread() throws Exception {
        LazyInvestProtocolActivity protocol = Robolectric.buildActivity(LazyInvestProtocolActivity.class).setup().get();
        // Ticking twice leaves the box unticked and bOk disabled. Leaving by the back header then
        // starts nothing, and the next entry still shows the agreement.
        protocol.findViewById(R.id.checkBox).performClick();
        protocol.findViewById(R.id.checkBox).performClick();
        assertFalse(protocol.findViewById(R.id.bOk).isEnabled());
        protocol.findViewById(R.id.rlHeaderBack).performClick();
        assertTrue(protocol.isFinishing());
        assertNull(nextStarted(protocol));
        assertEquals(LazyInvestProtocolActivity.class.getName(), enterLazyInvest().getComponent().getClassName());
    }

    /** 智慧投 (GoWitInvestActivity): the lazy-invest list of the logged-in user, by the session's key; 刷新 loads it again. */
    @Test
    public void smartInvestPageCarriesTheSession() {
        login();
        GoWitInvestActivity a = Robolectric.buildActivity(GoWitInvestActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).startsWith("智慧投\n刷新"));
        android.webkit.WebView web = a.findViewById(R.id.web_wv);
        // The expected URL carries device_port=android and the session's redis key, so it can only
        // match after login().
        String url = AndroidConfig.MOBILE_BASE_URL + "account/lazy_list?device_port=android&redis_key=" + UserFacade.getInstance().getRedisKey();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Loading about:blank first means the check after the refresh click proves the URL was
        // loaded again, not left over.
        web.loadUrl("about:blank");
        a.findViewById(R.id.right_tv).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.ll_left).performClick();
        assertTrue(a.isFinishing());
    }
}

/*
 * Builds the safety guarantee screen and checks its title, that its web view loads the insurance
 * page bundled in the app's assets, that the asset itself holds the expected text, and that back
 * finishes the screen.
 */
package com.ralbenex.activity;

import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The safety guarantee page, a page bundled with the app. */
public class InvestPagesTest extends AppTest {

    @Test
    public void safetyGuaranteePage() throws Exception {
        InsuranceActivity a = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("安全保障"));
        assertEquals("file:///android_asset/insurance/insurance.html",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // The shadow web view renders nothing, so the page text is read from the asset directly as
        // UTF-8.
        String page = new String(a.getAssets().open("insurance/insurance.html").readAllBytes(), "UTF-8"); // what the page shows
        assertTrue(page, page.contains("资金存管"));
        a.findViewById(R.id.ll_left).performClick();
        assertTrue(a.isFinishing());
    }
}

/*
 * Drives the company introduction screen under Robolectric: it checks the address its web view
 * loaded and the header texts, then taps refresh and back and checks the reload count and the
 * finishing state.
 */
package com.alnofen.youdai.webactivity;

import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CompanyIntroActivityTest extends AppTest {

    @Test
    public void showsTheCompanyPageAndRefreshesIt() {
        CompanyIntroActivity a = Robolectric.buildActivity(CompanyIntroActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.web_wv);
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "welcome/about?device_port=android", shadowOf(web).getLastLoadedUrl());
        // texts lists visible TextViews in layout order, one per line, so the title must come
        // right before the refresh label at the top of the window.
        assertTrue(texts(a.getWindow().getDecorView()).startsWith("公司简介\n刷新"));
        a.findViewById(R.id.right_tv).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        a.findViewById(R.id.ll_left).performClick();
        assertTrue(a.isFinishing());
    }
}

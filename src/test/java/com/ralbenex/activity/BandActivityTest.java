/*
 * Opens the depository account screen with url and title extras. It checks that the title shows
 * and that the web view loads that url with nothing appended, then that the confirm control
 * finishes the screen with RESULT_OK for its caller.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BandActivityTest extends AppTest {

    @Test
    public void showsTheAccountPageAndConfirms() {
        String url = AndroidConfig.MOBILE_BASE_URL + "account/bank";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "存管账户");
        BandActivity a = open(BandActivity.class, intent);
        assertTrue(texts(a.getWindow().getDecorView()).contains("存管账户"));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.band_tx_ftyj).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}

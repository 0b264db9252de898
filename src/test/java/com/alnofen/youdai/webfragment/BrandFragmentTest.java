/*
 * Hosts the brand fragment in a bare activity's content view. It is committed with commitNow so
 * its views exist at once. The test then checks the brand name shown and that the web view loaded
 * the brand page with device_port appended.
 */
package com.alnofen.youdai.webfragment;

import android.app.Activity;
import android.webkit.WebView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BrandFragmentTest extends AppTest {

    @Test
    public void showsTheBrandPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new BrandFragment()).commitNow();
        assertTrue(texts(host.getWindow().getDecorView()).contains("示例金融品牌"));
        WebView web = (WebView) host.findViewById(R.id.wv_fragment);
        assertEquals(AndroidConfig.MOBILE_BASE_URL + "brand/brand.html?device_port=android", shadowOf(web).getLastLoadedUrl());
    }
}

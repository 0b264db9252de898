/*
 * Opens the contract page and the agreement page directly with their extras. It checks that each
 * web view's address carries those values under the query names the pages use: token and
 * contract_id, or borrow_id and tender_id. It also checks that the back control finishes each
 * screen.
 */
package com.ralbenex;

import android.content.Intent;
import android.webkit.WebView;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContractPagesTest extends AppTest {

    @Test
    public void contractAndAgreementPagesLoadTheirAddressAndClose() {
        JUmpActivity contract = Robolectric.buildActivity(JUmpActivity.class,
                new Intent().putExtra("token", "tk1").putExtra("contractId", "HT1001")).setup().get();
        String url = shadowOf((WebView) contract.findViewById(R.id.yunong_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("token=tk1") && url.contains("contract_id=HT1001"));
        contract.findViewById(R.id.yung_band_tx_back).performClick();
        assertTrue(contract.isFinishing());

        // The condition is already true, so this only idles the main looper once, running what the
        // back click posted before the next screen is built; the same call ends the test.
        waitFor("the click to settle", () -> true);
        XieyideActivity agreement = Robolectric.buildActivity(XieyideActivity.class, new Intent().putExtra("user_id", "1")
                .putExtra("borrow_id", "102").putExtra("tender_id", "1001")).setup().get();
        url = shadowOf((WebView) agreement.findViewById(R.id.xieyi_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("borrow_id=102") && url.contains("tender_id=1001"));
        agreement.findViewById(R.id.yung_band_tx_back).performClick();
        assertTrue(agreement.isFinishing());
        waitFor("the click to settle", () -> true);
    }
}

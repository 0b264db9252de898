package com.ralbenex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.alnofen.youdai.activity.InvestDetailInfoActivity;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.ralbenex.activity.main.InvestTest;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignYunHeTongActivityTest extends InvestTest {

    @Test
    public void signRightAfterInvesting() throws Exception {
        login();
        ToInvestActivity form = form("102");
        submit(form, "1000", "123456");
        dialog("投资已成功,是否签署云合同?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = awaitStarted(form);
        // The test takes the first stored tender as the one just submitted.
        Store.Tender t = server.store().tenders.get(0);
        assertEquals(String.valueOf(t.id), intent.getStringExtra("tender_id"));
        assertEquals("HT" + t.id, intent.getStringExtra("conttract"));
        assertEquals(1, t.signed);

        SignYunHeTongActivity sign = open(intent);
        String url = shadowOf((WebView) sign.findViewById(R.id.yunhetong_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("token=" + intent.getStringExtra("token")) && url.contains("contract_id=HT" + t.id));
        sign.findViewById(R.id.yunhetong_band_tx_back).performClick();
        assertTrue(sign.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click debounce opens again
    }

    @Test
    public void signLaterFromTheInvestmentThenViewIt() throws Exception {
        login();
        ToInvestActivity form = form("102");
        submit(form, "1000", "123456");
        dialog("投资已成功,是否签署云合同?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Store.Tender t = server.store().tenders.get(0);
        assertEquals(0, t.signed);

        Intent intent = new Intent().putExtra("tender_id", String.valueOf(t.id)).putExtra("borrow_id", "102")
                .putExtra("borrow_name", "房抵贷【FD20240102】").putExtra("liu", "0");
        Activity info = open(InvestDetailInfoActivity.class, intent);
        // Consumes whatever the details screen started while opening, so awaitStarted below sees
        // only what the tap starts.
        nextStarted(info);
        info.findViewById(R.id.tv_look_yun).performClick();
        assertEquals(SignYunHeTongActivity.class.getName(), awaitStarted(info).getComponent().getClassName());
        assertEquals(1, t.signed);
        info.findViewById(R.id.tv_look_yun).performClick();
        assertEquals(JUmpActivity.class.getName(), awaitStarted(info).getComponent().getClassName());
    }
}

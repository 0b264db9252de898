/*
 * Checks that picking a card on the card picker becomes the recharge card. The test opens the
 * recharge screen with two seeded cards, follows its card row to the picker, picks the second row,
 * and hands the picker's result Intent back to the recharge screen, which must then show that
 * card's bank and limit.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.widget.ListView;
import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;

public class BankInfoListActivityTest extends AppTest {

    @Test
    public void pickedCardBecomesTheRechargeCard() {
        login();
        card("6222020000001234", "ICBC");
        card("6225880000005678", "CMB");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The recharge screen loads its current card from the server, so the test waits until
        // bankInfo is set before clicking the row.
        waitFor("bank_list", () -> recharge.bankInfo != null);
        recharge.findViewById(R.id.ll__recharge_safe_card).performClick();
        Intent pick = nextStarted(recharge);
        assertEquals(BankInfoListActivity.class.getName(), pick.getComponent().getClassName());

        // Opens the picker with the exact Intent the recharge screen started, so any extras it
        // passed reach the picker.
        BankInfoListActivity a = open(BankInfoListActivity.class, pick);
        ListView list = (ListView) a.findViewById(R.id.bat_lv_bankcard);
        waitFor("bank_list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is the second seeded card, the CMB one ending 5678.
        list.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        ShadowActivity sa = Shadows.shadowOf(a);
        // The chosen card travels back as a serializable BankInfo extra on the result Intent.
        BankEntity.BankInfoEntity chosen = (BankEntity.BankInfoEntity) sa.getResultIntent().getSerializableExtra("BankInfo");
        assertEquals("6225880000005678", chosen.account);

        // The result is delivered with RESULT_CANCELED; the following assertions show the recharge
        // screen still applies the BankInfo extra under that code.
        Shadows.shadowOf(recharge).receiveResult(pick, Activity.RESULT_CANCELED, sa.getResultIntent());
        assertTrue(texts(recharge.getView()).contains("招商银行"));
        assertTrue(texts(recharge.getView()).contains("单笔限额：20000元"));
    }
}

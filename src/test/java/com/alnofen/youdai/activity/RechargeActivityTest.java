/*
 * Tests recharge against the test store with a bound card. Money moves and a log is written only
 * when the paid switch reports success. The amount checks refuse empty, too-small and over-limit
 * values, and with no card the screen closes and opens AddBankCardActivity. open() waits for
 * bank_list to fill bankInfo; pay() types an amount and confirms.
 */
package com.alnofen.youdai.activity;

import android.widget.EditText;
import com.ralbenex.AppTest;
import android.widget.TextView;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.AddBankCardActivity;
import com.talvatia.mobile.FyPay;
import java.math.BigDecimal;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class RechargeActivityTest extends AppTest {

    /**
     * The paid switch is set through a static method, so it is reset after each test to keep it
     * from carrying into the next one.
     */
    @After
    public void unpaid() {
        FyPay.setPaidForTest(false);
    }

    private RechargeActivity open() {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor("bank_list", () -> a.bankInfo != null);
        return a;
    }

    private void pay(RechargeActivity a, String amount) {
        ((EditText) a.findViewById(R.id.etAmount)).setText(amount);
        a.findViewById(R.id.bRechargeConfirm).performClick();
    }

    @Test
    public void rechargeMovesMoneyOnlyWhenPaid() {
        login();
        card("6222020000001234", "ICBC");
        RechargeActivity a = open();
        String shown = texts(a.getView());
        assertTrue(shown, shown.contains("工商银行") && shown.contains("1234") && shown.contains("单笔限额：50000元") && shown.contains("首笔限额：5000元"));

        pay(a, "100");
        waitFor("unpaid answer", () -> toast().equals("支付未完成"));
        // An unpaid attempt leaves the balance at the starting 10000.00 and writes no log.
        assertEquals(new BigDecimal("10000.00"), user().use_money);
        assertTrue(server.store().logs.isEmpty());

        FyPay.setPaidForTest(true);
        pay(a, "250.5");
        waitFor("paid answer", () -> toast().equals("支付成功"));
        // compareTo ignores scale, so 10000.00 + 250.5 matches 10250.50 however many decimal
        // places the balance keeps.
        assertEquals(0, user().use_money.compareTo(new BigDecimal("10250.50")));
        assertEquals("rechargeRecord", server.store().logs.get(0).type);
        assertEquals("充值成功", server.store().logs.get(0).status);
    }

    @Test
    public void amountRules() {
        login();
        card("6225880000005678", "CMB");
        RechargeActivity a = open();
        pay(a, "");
        assertEquals("请输入充值金额", toast());
        pay(a, "1.5");
        // The amount must be above 2, so 1.5 is refused.
        assertEquals("充值金额必须大于2", toast());

        TextView getCode = (TextView) a.findViewById(R.id.tv_recharhe_verification_getcode);
        ((EditText) a.findViewById(R.id.etAmount)).setText("20001");
        getCode.performClick();
        assertEquals("超出单笔限额", toast());
        ((EditText) a.findViewById(R.id.etAmount)).setText("200");
        getCode.performClick();
        waitFor("countdown", () -> getCode.getText().toString().endsWith("秒"));
        // Requesting a code creates no order in the store.
        assertTrue(server.store().orders.isEmpty());
    }

    @Test
    public void noCardOpensAddCard() {
        login();
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // With no card bound, the bank_list answer makes the screen finish.
        waitFor("bank_list", a::isFinishing);
        assertEquals(AddBankCardActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the investment form, built on InvestTest's helpers for opening a loan's
 * form, filling it and picking coupons. Successful submissions are checked end to end. The
 * contract dialog is declined, the result screen is read, and the account balance, loan balance
 * and tender records are compared in the stub server's Store. Other tests cover mixing coupon
 * kinds, the order of client-side checks, server-side pay-password errors and how a lone decimal
 * point is handled.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.ralbenex.activity.InvestResultActivity;
import com.ralbenex.activity.main.InvestTest;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ToInvestActivityTest extends InvestTest {

    @Test
    public void investInTwoLoansOneWithARedBag() throws Exception {
        login();
        Store st = server.store();
        ToInvestActivity form = form("101");
        String screen = texts(form.getWindow().getDecorView());
        // The form shows the account's available money before any input.
        assertTrue(screen, screen.contains("当前账户余额10000.00元"));
        submit(form, "1000", "123456");
        // Declining the contract signing moves straight on to the result screen.
        dialog("投资已成功,是否签署云合同?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity result = open(nextStarted(form));
        assertTrue(result instanceof InvestResultActivity);
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("新手专享【XS20240101】") && shown.contains("1000") && !shown.contains("使用红包")
                && !shown.contains("使用年化券"));
        result.findViewById(R.id.okButton).performClick();
        assertTrue(result.isFinishing());
        // Confirming finishes the result screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // 10000.00 minus the 1000 invested leaves 9000.00.
        assertEquals(new BigDecimal("9000.00"), user().use_money);
        assertEquals(new BigDecimal("31000.00"), st.borrow("101").balance);

        form = form("102");
        pick(form, R.id.ll_toinvest_red_coupon, 0); // the largest first: 20 yuan, from an investment of 1000
        assertEquals("20.00元红包", ((TextView) form.findViewById(R.id.tv_red_coupon)).getText().toString());
        submit(form, "2000", "123456");
        dialog("投资已成功,是否签署云合同?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shown = texts(open(nextStarted(form)).getWindow().getDecorView());
        assertTrue(shown, shown.contains("使用红包") && shown.contains("20.00"));
        // 9000.00 minus the 2000 invested leaves 7000.00. The 20 yuan red bag is not taken from
        // the account.
        assertEquals(new BigDecimal("7000.00"), user().use_money);
        assertEquals(new BigDecimal("147980.00"), st.borrow("102").balance);
        assertEquals(2, st.tenders.size());
        // The second tender records reward 502, the red bag picked at index 0, and that reward is
        // marked used.
        assertEquals(502, st.tenders.get(1).reward_id);
        assertEquals(1, st.rewards.stream().filter(w -> w.id == 502).findFirst().get().is_use);
    }

    @Test
    public void rateCouponAloneNotWithARedBag() throws Exception {
        login();
        ToInvestActivity form = form("102");
        // Index 1 of the red bag list and index 0 of the rate coupon list are picked together, so
        // the submission hits the rule against combining them.
        pick(form, R.id.ll_toinvest_red_coupon, 1);
        pick(form, R.id.ll_toinvest_year_coupon, 0);
        assertEquals("1.00%年化券", ((TextView) form.findViewById(R.id.tv_year_coupon)).getText().toString());
        submit(form, "1000", "123456");
        assertEquals("红包券年化券不能同时使用", toast());

        form.findViewById(R.id.ll_toinvest_red_coupon).performClick();
        Intent intent = nextStarted(form);
        Activity select = open(intent);
        select.findViewById(R.id.tv_no_select).performClick();
        // The select screen's result is handed back to the form by hand, because Robolectric does
        // not deliver it between activities on its own.
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("不使用红包券", ((TextView) form.findViewById(R.id.tv_red_coupon)).getText().toString());
        submit(form, "1000", "123456");
        dialog("投资已成功,是否签署云合同?");
        Store.Tender t = server.store().tenders.get(0);
        // After the red bag is cleared, only rate coupon 601 is sent and no reward is recorded.
        assertEquals(601, t.coupon_id);
        assertEquals(0, t.reward_id);
        assertEquals(new BigDecimal("9000.00"), user().use_money);
    }

    @Test
    public void formChecksBeforeSending() throws Exception {
        login();
        ToInvestActivity form = form("102");
        // The checks run in a fixed order: amount present, balance enough, minimum amount, pay
        // password present, agreement ticked. Each submission below fails only the next check in
        // that order.
        form.findViewById(R.id.btn_toinvest).performClick();
        assertEquals("请输入投资金额", toast());
        submit(form, "20000", "123456");
        // 20000 exceeds the 10000.00 balance.
        assertEquals("您的账户余额不足，请先充值", toast());
        submit(form, "50", "123456");
        assertEquals("您的投资金额少于最低投资金额100.00元", toast());
        submit(form, "1000", "");
        assertEquals("请输入支付密码", toast());
        form.findViewById(R.id.check_agreement).performClick(); // unticked
        submit(form, "1000", "123456");
        assertEquals(form.getString(R.string.activity_register_check_protocol), toast());
        // None of the refused submissions reached the server.
        assertTrue(server.store().tenders.isEmpty());
    }

    @Test
    public void serverRefusesAWrongOrUnsetPayPassword() throws Exception {
        login();
        ToInvestActivity form = form("102");
        submit(form, "1000", "654321");
        // The wrong password is refused by the server, so the toast comes after the request and
        // nothing is charged.
        waitFor("borrow_tenderpay", () -> "支付密码错误".equals(toast()));
        assertTrue(server.store().tenders.isEmpty());
        assertEquals(new BigDecimal("10000.00"), user().use_money);

        // Clearing the stored pay password makes the next submission end in the dialog offering to
        // set one.
        user().pay_password = null;
        form.findViewById(R.id.btn_toinvest).performClick();
        dialog("支付密码为未设置,前去设置?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // Accepting opens the pay-password screen and closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aLonePointAsksForAnAmountAndAPointCanBeTyped() throws Exception {
        login();
        ToInvestActivity form = form("102");
        // A lone "." counts as no amount rather than as zero.
        submit(form, ".", "123456");
        assertEquals("请输入投资金额", toast());
        type(form, R.id.edt_invest_money, "1000.");
        // A trailing point stays in the field while the user types, so decimals can still be
        // entered.
        assertEquals("1000.", ((TextView) form.findViewById(R.id.edt_invest_money)).getText().toString());
    }
}

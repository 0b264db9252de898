/*
 * Opens the loan detail screen for a borrow id and checks its text, where its record and invest
 * buttons lead, and how the invest button's label and click follow from login, loan state and
 * balance. detail() is the shared entry and button() reads the invest button's label for the
 * asserts. For a logged-in user detail() also waits for account data, because the label depends on
 * it. The balance case changes the store's use_money before reopening, so the order of steps
 * matters.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.widget.Button;
import android.widget.TextView;
import com.alnofen.youdai.activity.RechargeActivity;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.activitys.HsdInvestRecordActivity;
import com.ralbenex.newactivity.login.LoginActivity;
import java.math.BigDecimal;
import org.junit.Test;

import static org.junit.Assert.*;

public class InvestDetailActivityTest extends AppTest {

    /**
     * A guest waits only for the title. A logged-in user also waits for LoadStatus of at least 2
     * and a non-null use_money in toInvestBean, since the button's label is chosen from these.
     */
    InvestDetailActivity detail(String borrowId, boolean loggedIn) {
        Intent intent = new Intent().putExtra("borrow_id", borrowId);
        InvestDetailActivity a = open(InvestDetailActivity.class, intent);
        TextView title = a.findViewById(R.id.tv_title);
        waitFor("borrow_detail", () -> title.getText().length() > 0 && (!loggedIn || a.LoadStatus >= 2 && a.toInvestBean.getUse_money() != null));
        return a;
    }

    static String button(InvestDetailActivity a) {
        return ((Button) a.findViewById(R.id.tv_innew_detaial_invest_button)).getText().toString();
    }

    @Test
    public void detailOfAnOpenLoan() {
        login();
        InvestDetailActivity a = detail("102", true);
        String shown = texts(a.getWindow().getDecorView());
        // All the texts are checked in one assertion with the whole window text as its message, so
        // a failure shows what was actually rendered.
        assertTrue(shown, shown.contains("房抵贷【FD20240102】") && shown.contains("9.60%") && shown.contains("3个月")
                && shown.contains("当前已有0人投资，融资进度25.0%") && shown.contains("按月付息,到期还本"));
        assertEquals("立即投资", button(a));
        assertEquals("10000.00", a.toInvestBean.getUse_money());

        a.findViewById(R.id.inverst_record).performClick();
        Intent record = nextStarted(a);
        assertEquals(HsdInvestRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("102", record.getStringExtra("borrow_id"));
        a.findViewById(R.id.tv_innew_detaial_invest_button).performClick();
        Intent invest = nextStarted(a);
        assertEquals(ToInvestActivity.class.getName(), invest.getComponent().getClassName());
        // The invest form receives vip "0" for this user as a string extra.
        assertEquals("0", invest.getStringExtra("vip"));
    }

    @Test
    public void buttonFollowsLoginLoanAndBalance() {
        // As a guest the button asks for login, and its click toasts and opens LoginActivity
        // instead of the invest form.
        InvestDetailActivity a = detail("102", false);
        assertEquals("请先登录", button(a));
        a.findViewById(R.id.tv_innew_detaial_invest_button).performClick();
        assertEquals("请登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        login();
        // Borrow 103 is full: the label changes and the button is no longer clickable, so no click
        // is tried.
        a = detail("103", true);
        assertEquals("已满标", button(a));
        assertFalse(a.findViewById(R.id.tv_innew_detaial_invest_button).isClickable());

        // Lowering the store's balance to 50.00 before reopening borrow 102 turns the button into
        // the recharge prompt, and its click opens RechargeActivity.
        user().use_money = new BigDecimal("50.00");
        a = detail("102", true);
        assertEquals("余额不足，请充值", button(a));
        a.findViewById(R.id.tv_innew_detaial_invest_button).performClick();
        assertEquals("请您先充值", toast());
        assertEquals(RechargeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

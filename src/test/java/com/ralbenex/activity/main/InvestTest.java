package com.ralbenex.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that invest through the invest form (ToInvestActivity). */
public abstract class InvestTest extends AppTest {

    /** The invest form as the loan detail opens it, once the detail and the user's account have come. */
    protected ToInvestActivity form(String borrowId) {
        InvestDetailActivity detail = open(InvestDetailActivity.class, new Intent().putExtra("borrow_id", borrowId));
        waitFor("borrow_detail and borrow_list", () -> detail.toInvestBean.getBorrow_id() != null
                && detail.toInvestBean.getUse_money() != null && detail.LoadStatus >= 2);
        detail.findViewById(R.id.tv_innew_detaial_invest_button).performClick();
        ToInvestActivity form = open(nextStarted(detail));
        form.findViewById(R.id.check_agreement).performClick(); // the agreement ticked
        return form;
    }

    /** Picks the coupon at position (red bags: coupon "1", rate coupons: "2") in SelectCouponActivity. */
    protected static void pick(ToInvestActivity form, int row, int position) {
        form.findViewById(row).performClick();
        Intent intent = nextStarted(form);
        Activity select = open(intent);
        ListView list = select.findViewById(R.id.lv_select_coupon);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    protected static void submit(ToInvestActivity form, String amount, String payPassword) {
        type(form, R.id.edt_invest_money, amount);
        type(form, R.id.edt_pay_pswd, payPassword);
        ShadowAlertDialog.reset();
        form.findViewById(R.id.btn_toinvest).performClick();
    }
}

package com.ralbenex.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.ralbenex.app.R;
import com.ralbenex.AppTest;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the invest screens' tests: the seed user logged in through the app. */
public abstract class InvestTest extends AppTest {

    protected Store.User user() {
        return server.store().userByPhone("13800000001");
    }

    protected void login() {
        final AtomicReference<Object> ref = new AtomicReference<>();
        UserFacade.getInstance().login2(false, "13800000001", "abc123", null, new Callback<Result<UserEntity>>() {
            public void success(Result<UserEntity> r, Response response) { ref.set(r); }
            public void failure(RetrofitError error) { ref.set(error); }
        });
        waitFor("user_login", () -> ref.get() != null);
        assertTrue(UserFacade.getInstance().isLoggedIn());
    }

    /** A tender of the seed user, as borrow_tenderpay leaves it in the stand-in. */
    protected Store.Tender tender(int borrowId, String money) {
        Store.Tender t = new Store.Tender();
        t.id = server.store().newId();
        t.user_id = user().id;
        t.borrow_id = borrowId;
        t.money = new BigDecimal(money);
        t.time = server.store().now();
        server.store().tenders.add(t);
        return t;
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The invest form as the loan detail opens it, once the detail and the user's account have come. */
    protected ToInvestActivity form(String borrowId) throws Exception {
        Intent intent = new Intent().putExtra("borrow_id", borrowId);
        InvestDetailActivity detail = Robolectric.buildActivity(InvestDetailActivity.class, intent).setup().get();
        waitFor("borrow_detail and borrow_list", () -> detail.toInvestBean.getBorrow_id() != null
                && detail.toInvestBean.getUse_money() != null && detail.LoadStatus >= 2);
        detail.findViewById(R.id.tv_innew_detaial_invest_button).performClick();
        ToInvestActivity form = open(nextStarted(detail));
        form.findViewById(R.id.check_agreement).performClick(); // the agreement ticked
        return form;
    }

    /** Picks the coupon at position (red bags: coupon "1", rate coupons: "2") in SelectCouponActivity. */
    protected static void pick(ToInvestActivity form, int row, int position) throws Exception {
        form.findViewById(row).performClick();
        Intent intent = nextStarted(form);
        Activity select = open(intent);
        ListView list = select.findViewById(R.id.lv_select_coupon);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    protected static void submit(ToInvestActivity form, String amount, String payPassword) {
        ((TextView) form.findViewById(R.id.edt_invest_money)).setText(amount);
        ((TextView) form.findViewById(R.id.edt_pay_pswd)).setText(payPassword);
        ShadowAlertDialog.reset();
        form.findViewById(R.id.btn_toinvest).performClick();
    }

    protected static AlertDialog dialog(String message) {
        waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

package com.ralbenex;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import com.ralbenex.stub.server.StubServer;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Investments of the seed user for the records, order and repayment tests. */
public final class RecordsFixture {

    private RecordsFixture() {
    }

    /** Lays the screen out at a phone's size (lists build their rows on layout). */
    public static void layout(android.app.Activity a) {
        android.view.View d = a.getWindow().getDecorView();
        d.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 720, 1280);
    }

    /** Logs the seed user in through the app. */
    public static void login() {
        AtomicReference<Object> ref = new AtomicReference<>();
        UserFacade.getInstance().login2(false, "13800000001", "abc123", null, new Callback<Result<UserEntity>>() {
            public void success(Result<UserEntity> r, Response response) { ref.set(r); }
            public void failure(RetrofitError error) { ref.set(error); }
        });
        AppTest.waitFor("user_login", () -> ref.get() != null);
        if (!UserFacade.getInstance().isLoggedIn()) throw new AssertionError("login failed: " + ref.get());
    }

    /** A tender of the seed user made at the given time (seconds), with the plan the stand-in gives it. */
    public static Store.Tender invest(StubServer server, int borrowId, String money, long time) {
        Store st = server.store();
        Store.Borrow b = st.borrow(String.valueOf(borrowId));
        Store.Tender t = new Store.Tender();
        t.id = st.newId();
        t.user_id = 1;
        t.borrow_id = b.id;
        t.money = new BigDecimal(money);
        t.time = time;
        t.interest = Store.interest(b, t.money, BigDecimal.ZERO);
        t.plan = Store.plan(b, t.money, t.interest, time);
        b.balance = b.balance.subtract(t.money);
        st.tenders.add(t);
        return t;
    }
}

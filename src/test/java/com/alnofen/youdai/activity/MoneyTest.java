package com.alnofen.youdai.activity;

import com.ralbenex.AppTest;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowToast;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;

/** Base of the money screens' tests: the seed user logged in through the app, cards put in the stand-in. */
public abstract class MoneyTest extends AppTest {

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

    /** A card of the seed user kept by the stand-in (as bank_binding would add it). */
    protected Store.Card card(String account, String bank) {
        Store.Card c = new Store.Card();
        c.id = server.store().newId();
        c.user_id = user().id;
        c.bank_code = bank;
        c.account = account;
        c.safe_card = server.store().cards.isEmpty() ? "Y" : "N";
        server.store().cards.add(c);
        return c;
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}

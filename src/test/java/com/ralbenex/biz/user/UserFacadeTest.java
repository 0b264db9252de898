/*
 * Robolectric tests of login through the user facade and of signed calls made afterwards. A
 * callback helper stores either the result or the error in one reference, and each test polls
 * until it is set. After a good login, the same account-home balance of 10000 must arrive both
 * through the Retrofit API and through the legacy WebAction client. A wrong password yields an
 * error result and leaves the user logged out.
 */
package com.ralbenex.biz.user;

import com.alnofen.youdai.http.NetworkBean;
import com.alnofen.youdai.http.WebAction;
import com.ralbenex.AppTest;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.AccountHomeEntity;
import com.ralbenex.api.entity.UserEntity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.*;

public class UserFacadeTest extends AppTest {

    /**
     * Success and failure write into the same reference, so callers cast it to the type they
     * expect; a failure would surface as a ClassCastException on the RetrofitError.
     */
    static <T> Callback<T> into(final AtomicReference<Object> ref) {
        return new Callback<T>() {
            public void success(T t, Response response) { ref.set(t); }
            public void failure(RetrofitError error) { ref.set(error); }
        };
    }

    private Object login(String password) {
        AtomicReference<Object> ref = new AtomicReference<>();
        // Only the password varies; the phone number is the seed user's.
        UserFacade.getInstance().login2(false, "13800000001", password, null, UserFacadeTest.<Result<UserEntity>>into(ref));
        waitFor("user_login", () -> ref.get() != null);
        return ref.get();
    }

    @Test
    public void loginThenSignedCallsOnBothTransports() {
        Result<?> login = (Result<?>) login("abc123");
        assertFalse(login.error());
        assertTrue(UserFacade.getInstance().isLoggedIn());

        AtomicReference<Object> retrofit = new AtomicReference<>();
        Api.main().accountHome(UserFacadeTest.<Result<AccountHomeEntity>>into(retrofit));
        waitFor("account_home (Retrofit)", () -> retrofit.get() != null);
        @SuppressWarnings("unchecked")
        Result<AccountHomeEntity> home = (Result<AccountHomeEntity>) retrofit.get();
        assertFalse(home.error());
        assertEquals(10000.0, Double.parseDouble(home.data().account_info.use_money), 0.001);

        AtomicReference<NetworkBean.PostToAccountHomeRsp> legacy = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        WebAction.create().getAccountHome(new WebAction.PostToGetAccountHomeCb() {
            @Override
            public void onResult(int status, NetworkBean.PostToAccountHomeRsp rsp) {
                code.set(status);
                legacy.set(rsp);
            }
        });
        waitFor("account_home (legacy)", () -> code.get() != null);
        // The legacy client reports status 0 for this success.
        assertEquals(0, (int) code.get());
        assertEquals(10000.0, Double.parseDouble(legacy.get().response.content.account_info.use_money), 0.001);
    }

    @Test
    public void wrongPasswordIsRefused() {
        Result<?> login = (Result<?>) login("wrong1");
        assertTrue(login.error());
        assertFalse(UserFacade.getInstance().isLoggedIn());
    }
}

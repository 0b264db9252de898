package com.ralbenex.activity.main;

import android.content.Intent;
import com.alnofen.youdai.activity.DatumActivity;
import com.alnofen.youdai.activity.SafeCenterActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.information.InformManageActivity;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.*;

public class PersonalCenterActivityTest extends AppTest {

    /** Logs the seed user in through the app's own login call. */
    public static void login() {
        final AtomicReference<Object> ref = new AtomicReference<>();
        UserFacade.getInstance().login2(false, "13800000001", "abc123", null, new Callback<Result<UserEntity>>() {
            public void success(Result<UserEntity> r, Response response) { ref.set(r); }
            public void failure(RetrofitError error) { ref.set(error); }
        });
        waitFor("user_login", () -> ref.get() != null);
        assertTrue(UserFacade.getInstance().isLoggedIn());
    }

    @Test
    public void menuShowsTheUserAndOpensEachRow() {
        server.store().userByPhone("13800000001").nick_name = "小明";
        login();
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("小明"));

        int[] rows = {R.id.personal_center_data, R.id.personal_center_safe, R.id.personal_center_set, R.id.rl_left};
        Class<?>[] opens = {DatumActivity.class, SafeCenterActivity.class, InformManageActivity.class, MainFragmentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = nextStarted(a);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.rl_left) assertEquals(3, next.getIntExtra("tabHost", -1)); // the Mine tab
        }
    }
}

package com.ralbenex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;

/** Base of the reward screens' tests (red bags, coupons, points, growth, sign-in, invite): the seed user logged in. */
public abstract class RewardsTest extends AppTest {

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

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The fragment shown last over the activity's content (BaseFragment.show). */
    protected static Fragment overlay(Activity a) {
        return a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The row view of a list position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}

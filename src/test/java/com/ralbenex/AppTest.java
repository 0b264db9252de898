package com.ralbenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alnofen.youdai.activity.AreaActivity;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.constants.AndroidGlobalConstants;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.stub.server.Store;
import com.ralbenex.stub.server.StubServer;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: a fresh server stand-in on one loopback port for each test (the app's
 * AndroidConfig reads that port once, from the system property "ralbenex.server"), the app's
 * process-wide state as on a fresh install, and helpers that drive the main looper while the app
 * waits for the stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seed user of the stand-in (seed.json). */
    public static final String PHONE = "13800000001", PASSWORD = "abc123";

    private static int port;
    protected StubServer server;

    @BeforeClass
    public static void pickPort() throws IOException {
        if (port == 0) {
            try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("ralbenex.server", "http://127.0.0.1:" + port);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(port);
        UserFacade.getInstance().clearUser(); // the app's login state outlives a test; each starts logged out
    }

    /** What the app keeps beyond one test (static caches, its files under /sdcard/hsd): none before, none left after. */
    @Before
    @After
    public void freshInstall() {
        AndroidGlobalConstants.areaList.clear();
        delete(new File("/sdcard/hsd"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    @After
    public void stopServer() throws Exception {
        ShadowLooper.idleMainLooper(); // runs what a last click posted (ButterKnife re-enables clicks so)
        // The calls the app has queued reach this server first: one caught by the stop would hold
        // the queue until its read timeout, and the next test's calls with it.
        Field queue = PostApi.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((ExecutorService) queue.get(PostApi.getInstance())).submit(() -> { }).get(30, TimeUnit.SECONDS);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs the seed user in through the app's own login call. */
    public static void login() {
        login(PHONE, PASSWORD);
    }

    public static void login(String phone, String password) {
        AtomicReference<Object> ref = new AtomicReference<>();
        UserFacade.getInstance().login2(false, phone, password, null, new Callback<Result<UserEntity>>() {
            public void success(Result<UserEntity> r, Response response) { ref.set(r); }
            public void failure(RetrofitError error) { ref.set(error); }
        });
        waitFor("user_login", () -> ref.get() != null);
        assertTrue(String.valueOf(ref.get()), UserFacade.getInstance().isLoggedIn());
    }

    /** The seed user as the stand-in holds it. */
    protected Store.User user() {
        return server.store().userByPhone(PHONE);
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

    /** A tender of the seed user made at the given time (seconds), as borrow_tenderpay leaves it, with its plan. */
    protected Store.Tender invest(int borrowId, String money, long time) {
        Store st = server.store();
        Store.Borrow b = st.borrow(String.valueOf(borrowId));
        Store.Tender t = new Store.Tender();
        t.id = st.newId();
        t.user_id = user().id;
        t.borrow_id = b.id;
        t.money = new BigDecimal(money);
        t.time = time;
        t.interest = Store.interest(b, t.money, BigDecimal.ZERO);
        t.plan = Store.plan(b, t.money, t.interest, time);
        b.balance = b.balance.subtract(t.money);
        st.tenders.add(t);
        return t;
    }

    /** Starts the activity with the intent (and its extras) as the system would. */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Starts the activity the intent names (one an activity started). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next activity the given one starts. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** Types the text into the field. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the area field and answers the picker it opens as AreaActivity does: the area in the "area" bundle. */
    public static void pickArea(Activity a, int field, String id, String name) {
        a.findViewById(field).performClick();
        Intent asked = nextStarted(a);
        assertEquals(AreaActivity.class.getName(), asked.getComponent().getClassName());
        AreaBean area = new AreaBean();
        area.setArea_id(id);
        area.setArea_full_id(id);
        area.setArea_name(name);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AreaBean", area);
        Shadows.shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, new Intent().putExtra("area", bundle));
    }

    /** Text of the latest toast ("null" if none). */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for an alert dialog with this message. */
    public static AlertDialog dialog(String message) {
        waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The fragment shown last over the activity's content (BaseFragment.show). */
    public static Fragment overlay(Activity a) {
        return a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Lays the screen out at a phone's size (lists build their rows on layout). */
    public static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 720, 1280);
    }

    /** The row view of a list position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all rows of the list, row after row. */
    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    /** All texts shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }
}

package com.ralbenex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.alnofen.youdai.webactivity.SlideshowActivity;
import com.google.gson.JsonObject;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.fragment.NewInvestFragmet;
import com.ralbenex.newactivity.fragments.FindHomeFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class MainFragmentActivityTest extends AppTest {

    @Before
    public void grant() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A String or Integer sets tabHost with that type; any other value, null included, leaves the
     * extra out.
     */
    static Intent main(Object tabHost) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        if (tabHost instanceof String) intent.putExtra("tabHost", (String) tabHost);
        // The cast picks the int overload of putExtra; an Integer alone would be stored as a
        // Serializable.
        if (tabHost instanceof Integer) intent.putExtra("tabHost", (int) (Integer) tabHost);
        return intent;
    }

    /**
     * Finds the first fragment of the class in the manager and reports whether it is visible; a
     * fragment never added counts as not shown.
     */
    private static boolean shown(MainFragmentActivity a, Class<?> fragment) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (fragment.isInstance(f)) return !f.isHidden();
        return false;
    }

    @Test
    public void tabsFollowTheTapsAndTheExtras() {
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class, main("1")).setup();
        MainFragmentActivity a = c.get();
        assertEquals(1, a.getCurrentTab());
        assertTrue(shown(a, NewInvestFragmet.class));
        a.findViewById(R.id.discover).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, a.getCurrentTab());
        assertTrue(shown(a, FindHomeFragment.class));
        assertFalse(shown(a, NewInvestFragmet.class));

        c.newIntent(main(0)); // an int extra
        assertEquals(0, a.getCurrentTab());
        c.newIntent(main(4)); // out of range: the tab stays
        assertEquals(0, a.getCurrentTab());
        c.newIntent(main(null).putExtra("touziyemian", true).putExtra("shouye", true)); // the first flag wins
        assertEquals(1, a.getCurrentTab());
        c.newIntent(main(null).putExtra("goTenderList", true));
        // This flag switches no tab; the screen starts the tender list instead.
        assertEquals(TenderListActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing()); // a second press within 2 s would end the process
    }

    /** The home screen with a double-11 banner shown from begin to end (seconds from now). */
    private MainFragmentActivity double11(long begin, long end) {
        JsonObject pic = new JsonObject();
        pic.addProperty("url", "/static/banner/d11.jpg");
        pic.addProperty("href", "/activity/double11");
        pic.addProperty("remind_name", "双十一");
        pic.addProperty("begin_offset", begin);
        pic.addProperty("end_offset", end);
        server.store().pics.add(pic);
        ShadowChoreographer.setPaused(true); // the clock moves only when the test moves it (the banner shrinks after 10 s)
        return open(MainFragmentActivity.class, main(null));
    }

    @Test
    public void double11BannerShrinksToTheSmallIconWhichOpensThePromotion() {
        // Begun a day ago with thirty days to go, the banner opens large; in the midway test
        // below, half of the window has passed and only the small icon appears.
        MainFragmentActivity a = double11(-86400, 30 * 86400);
        View overlay = a.findViewById(R.id.double_11);
        // The overlay turns visible only after apphome_info answers on another thread, so the
        // looper is driven until then.
        waitFor("apphome_info", () -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.duble_11_banner).getVisibility());
        a.findViewById(R.id.duble_11_banner_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.duble_11_banner).getVisibility());
        View small = a.findViewById(R.id.duble_11_banner_small);
        assertEquals(View.VISIBLE, small.getVisibility());
        a.findViewById(R.id.invest).performClick();
        assertEquals(View.GONE, small.getVisibility()); // the small icon belongs to the home tab
        a.findViewById(R.id.home).performClick();
        // Back on the home tab, the small icon must start the campaign screen with the banner's
        // href.
        small.performClick();
        Intent open = nextStarted(a);
        assertEquals(SlideshowActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("href").endsWith("/activity/double11"));
    }

    @Test
    public void midwayThroughItsWindowTheBannerShowsOnlyTheSmallIcon() {
        MainFragmentActivity a = double11(-10 * 86400, 10 * 86400);
        View small = a.findViewById(R.id.duble_11_banner_small);
        waitFor("apphome_info", () -> small.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.duble_11_banner).getVisibility());
    }

    @Test
    public void aHomeWithoutLoansOpensWithAnEmptyList() {
        server.store().borrows.clear();
        MainFragmentActivity a = open(MainFragmentActivity.class, main(null));
        android.widget.ListView list = a.findViewById(R.id.pl_invest_main);
        // An adapter is set even with no rows, so its presence marks the answer as handled.
        waitFor("apphome_info", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void onlyANewerVersionIsOfferedForDownload() {
        // Opened before any version is added, this screen must offer no update once its home list
        // has loaded.
        MainFragmentActivity installed = open(MainFragmentActivity.class, main(null));
        waitFor("the home tab", () -> ((android.widget.ListView) installed.findViewById(R.id.pl_invest_main)).getAdapter() != null);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog); // the installed one

        // The remark becomes the dialog message and down_url the download address checked below.
        JsonObject v = new JsonObject();
        v.addProperty("app_type", "2");
        v.addProperty("version_code", 2);
        v.addProperty("version_no", "1.3.0");
        v.addProperty("version_remark", "修复若干问题");
        v.addProperty("down_url", "/download/app-1.3.0.apk");
        server.store().versions.add(v);
        MainFragmentActivity a = open(MainFragmentActivity.class, main(null));
        // The version check answers on another thread, so the looper runs until an AlertDialog is
        // the latest dialog.
        waitFor("syscfg_appversion", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the download intent is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent download = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/app-1.3.0.apk"));
    }
}

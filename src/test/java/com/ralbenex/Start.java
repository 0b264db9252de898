package com.ralbenex;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (not a test of it): runs the launcher SplashActivity under Robolectric against the
 * server stand-in, lets it run into the main screen, waits for the home tab's tenders, prints the
 * texts on screen and writes a picture of the window to target/start.png.
 * Run: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a user who has already run this version: the splash goes to the main screen, not the guide
        com.ralbenex.base.autils.QtydSharedPreferences.putInt("system_cache", "newversion_runcount", 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS); // the 3 s fade
        Activity main = open(MainFragmentActivity.class, nextStarted(splash));
        View window = main.getWindow().getDecorView();
        waitFor("the home tab's tenders", () -> {
            ListView list = main.findViewById(com.ralbenex.app.R.id.pl_invest_main);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        System.out.println("---- on screen ----\n" + texts(window) + "-------------------");
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }
}

/*
 * Sets a maintenance window in the store from a minute ago to two minutes ahead and starts the
 * main screen. It waits for the main screen to launch MaintainActivity, which shows a message and
 * closes by itself once the window ends.
 */
package com.alnofen.youdai.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class MaintainActivityTest extends AppTest {

    @Test
    public void maintenanceAnswerOpensTheCountdownWhichClosesAtTheEnd() {
        long now = server.store().now();
        server.store().maintain_start = now - 60;
        server.store().maintain_end = now + 120;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        Intent[] maintain = new Intent[1];
        // The main screen can start several activities, so every started intent is drained and
        // only the maintenance one is kept. The one-element array lets the lambda store it.
        waitFor("the maintenance answer", () -> {
            for (Intent i; (i = nextStarted(main)) != null; )
                if (MaintainActivity.class.getName().equals(i.getComponent().getClassName())) maintain[0] = i;
            return maintain[0] != null;
        });
        // The end time is passed on as a string of epoch seconds, the same units as the store's
        // now().
        assertEquals(String.valueOf(now + 120), maintain[0].getStringExtra("maintain_endtime"));
        assertNotNull(maintain[0].getStringExtra("server_time"));

        MaintainActivity screen = open(MaintainActivity.class, maintain[0]);
        assertFalse(((TextView) screen.findViewById(R.id.maintain_tv)).getText().toString().isEmpty());
        assertFalse(screen.isFinishing());
        // Moving the clock on 121 seconds passes the 120-second end, by which point the screen
        // must be finishing.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }
}

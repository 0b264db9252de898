/*
 * Drives the gift task screen against the test server. It opens the screen and waits until the
 * task states from user_taskparcel are applied, then checks the two task buttons and where each
 * one leads. Finally it records a sign-in for today and reopens the screen, so the sign-in task
 * should now show as done.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.fragment.RepaymentCalendarFragment;
import org.junit.Test;

import static org.junit.Assert.*;

/** The newbie tasks, their done states from user_taskparcel, and where each task leads. */
public class GiftTest extends AppTest {

    /**
     * Waits on the gift_load button, because its label turning to 已完成 is the signal that the task
     * states have arrived. The other button labels are read only after that.
     */
    private GiftListActivity tasks() {
        GiftListActivity a = open(GiftListActivity.class, new Intent());
        Button load = (Button) a.findViewById(R.id.gift_load);
        waitFor("user_taskparcel", () -> "已完成".equals(load.getText().toString()));
        return a;
    }

    @Test
    public void tasksAndWhereTheyLead() {
        login();
        GiftListActivity a = tasks();
        assertEquals("礼包列表", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("去投资", ((Button) a.findViewById(R.id.gift_first)).getText().toString());
        assertEquals("去签到", ((Button) a.findViewById(R.id.gift_second)).getText().toString());
        a.findViewById(R.id.gift_first).performClick();
        // The investing task opens the main screen, and it passes tabHost as the string "1", not
        // as an int.
        Intent next = nextStarted(a);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("tabHost"));
        a.findViewById(R.id.gift_second).performClick();
        waitFor("the calendar", () -> overlay(a) instanceof RepaymentCalendarFragment);

        user().insigns.add(server.store().now()); // signed in today: that task is done
        // The screen is opened again so the task states are fetched after the store change.
        GiftListActivity again = tasks();
        assertEquals("去投资", ((Button) again.findViewById(R.id.gift_first)).getText().toString());
        assertEquals("已完成", ((Button) again.findViewById(R.id.gift_second)).getText().toString());
    }
}

/*
 * Logs in a user with a set nick name, opens the personal center and checks that the name is shown
 * and that each menu row starts its expected screen.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import com.alnofen.youdai.activity.DatumActivity;
import com.alnofen.youdai.activity.SafeCenterActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.information.InformManageActivity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class PersonalCenterActivityTest extends AppTest {

    @Test
    public void menuShowsTheUserAndOpensEachRow() {
        user().nick_name = "小明";
        login();
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("小明"));

        // rows and opens are parallel arrays: index i pairs a row id with the activity class its
        // click must start. The back row must also pass tabHost 3; the default of -1 makes a
        // missing extra fail the check.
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

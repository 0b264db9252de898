/*
 * Logs in, opens the account settings screen, checks that each of its three rows starts the
 * expected activity and that the back button finishes the screen.
 */
package com.ralbenex.activity.main;

import com.alnofen.youdai.activity.BankCardActivity;
import com.alnofen.youdai.activity.SafeCenterActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.information.InformManageActivity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class SetAccountActivityTest extends AppTest {

    @Test
    public void rowsOpenCardsSafetyAndMessages() {
        login();
        SetAccountActivity a = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
        // rows and opens are parallel arrays, and all the clicks go to the same activity instance,
        // which stays open between them.
        int[] rows = {R.id.set_account_bankcard, R.id.set_account_security, R.id.set_account_message};
        Class<?>[] opens = {BankCardActivity.class, SafeCenterActivity.class, InformManageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), nextStarted(a).getComponent().getClassName());
        }
        a.findViewById(R.id.set_account_back).performClick();
        assertTrue(a.isFinishing());
    }
}

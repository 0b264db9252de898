/*
 * Robolectric tests for the settings screen. The first test checks that the screen shows the
 * logged-in user's nickname, real name, ID number and masked phone. It then clicks each row and
 * asserts which activity it starts. It also opens the avatar popup and chooses the album entry.
 * The second test clears the real name and checks that the ID row leads to real-name
 * certification.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.widget.PopupWindow;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class SettingsActivityTest extends AppTest {

    @Test
    public void showsTheIdentityAndOpensEachRow() {
        login();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("理财小张") && shown.contains("张三") && shown.contains("110101199001011234")
                && shown.contains("138****0001"));

        // The two arrays are paired by index, so a row added to one needs its target at the same
        // position in the other.
        int[] rows = {R.id.ll_setting_nickname, R.id.ll_setting_login_pswd, R.id.ll_setting_pay_pswd, R.id.ll_setting_gesture_pswd};
        Class<?>[] opens = {ChangeNickNameActivity.class, ChangeLoginPassword.class, ChangePayPasswordActivity.class, GestureManageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Each click is checked against the next started intent before the following click, so
            // the intents cannot be mixed up.
            assertEquals(opens[i].getName(), nextStarted(a).getComponent().getClassName());
        }

        a.findViewById(R.id.ll_setting_icon).performClick();
        // The avatar row shows a PopupWindow rather than starting an activity, so it is fetched
        // from the application shadow.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("拍照\n相册\n取消\n", texts(pop.getContentView()));
        pop.getContentView().findViewById(R.id.tv_photoalbum).performClick();
        assertEquals("相册", toast());
        // Choosing the album toasts the choice, starts an ACTION_PICK intent and dismisses the
        // popup.
        assertEquals(Intent.ACTION_PICK, nextStarted(a).getAction());
        assertFalse(pop.isShowing());
    }

    @Test
    public void unverifiedUserIsSentToRealName() {
        user().realname = null;
        login();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no real name, the ID field shows the placeholder and becomes a link to
        // certification.
        assertTrue(texts(a.getWindow().getDecorView()).contains("暂未实名"));
        a.findViewById(R.id.tv_setting_idcard).performClick();
        assertEquals(PerfectdataActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

/*
 * Checks logout from the personal center. The exit button first asks for confirmation, and only
 * its positive button sends user_logout. After that the store has no session, the screen finishes
 * and UserFacade reports nobody logged in.
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterLogoutTest extends AppTest {

    @Test
    public void logsOutAfterConfirming() {
        login();
        PersonalCenterActivity a = Robolectric.setupActivity(PersonalCenterActivity.class);
        a.findViewById(R.id.btn_setting_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the store's sessions; the finishing and login checks follow it, so they
        // run after the server has handled the logout.
        waitFor("user_logout", () -> server.store().sessions.isEmpty());
        assertTrue(a.isFinishing());
        assertFalse(UserFacade.getInstance().isLoggedIn());
    }
}

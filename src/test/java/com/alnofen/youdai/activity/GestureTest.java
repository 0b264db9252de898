/*
 * Checks the gesture lock for a logged-in user. draw() feeds touch events through the 3 by 3 pad,
 * with the nine points numbered 1 to 9 row by row, and the tests read the tip text and the stored
 * gesture in the system_cache preferences. They cover setting a gesture by drawing it twice and
 * switching it off, the four-point minimum, checking the old gesture before a change, logout after
 * five wrong tries, and resetting a forgotten gesture with the login password.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alnofen.youdai.constants.ConstantsCode;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class GestureTest extends AppTest {

    @Before
    public void logIn() {
        login();
    }

    /**
     * Returns the stored gesture string, or "" when none is set.
     */
    static String stored() {
        return QtydSharedPreferences.getPreferences("system_cache").getString(ConstantsCode.getGesturePasswordKey(), "");
    }

    /**
     * Puts a gesture straight into the preferences, so a test can start with one already set.
     */
    static void store(String gesture) {
        QtydSharedPreferences.putString("system_cache", ConstantsCode.getGesturePasswordKey(), gesture);
    }

    /** Draws through the points (digits 1..9, row by row) with one finger, then lets the pad clear. */
    static void draw(Activity a, String points) {
        // The pad is the first child of the first child of the container.
        View pad = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
        // The cell size comes from the shorter side, so all three cells fit in both directions.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        assertTrue("gesture pad laid out", cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length(); k++) {
            // Point '1' maps to index 0 and '9' to index 8; column is i % 3 and row is i / 3.
            int i = points.charAt(k) - '1';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Touches the cell's center: point '5' gives i = 4, column 1, row 1, so (1.5 × cell,
            // 1.5 × cell).
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), 0));
        }
        // The up event ends the stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Moves the main looper 2 seconds ahead, so delayed work such as clearing the pad or
        // moving on has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static String tip(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void switchOnDrawsTheGestureTwiceSwitchOffClearsIt() {
        ActivityController<GestureManageActivity> manage = Robolectric.buildActivity(GestureManageActivity.class).setup();
        // With no gesture stored, the change-gesture row is hidden.
        assertEquals(View.GONE, manage.get().findViewById(R.id.gestre_line).getVisibility());
        manage.get().findViewById(R.id.gesture_default).performClick();
        GestureEditActivity edit = open(GestureEditActivity.class, nextStarted(manage.get()));
        // The first drawing asks for a repeat; a matching second one saves "1235" and finishes the
        // edit screen.
        draw(edit, "1235");
        assertEquals("请再次绘制解锁图案", tip(edit, R.id.verify_text_tip));
        draw(edit, "1235");
        assertTrue(edit.isFinishing());
        assertEquals("1235", stored());

        // Pausing and resuming makes the manage screen refresh after the edit screen, so the
        // change row appears.
        manage.pause().resume();
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.gestre_line).getVisibility());
        // Pressing the switch again clears the stored gesture and hides the row.
        manage.get().findViewById(R.id.gesture_default).performClick();
        assertEquals("", stored());
        assertEquals(View.GONE, manage.get().findViewById(R.id.gestre_line).getVisibility());
    }

    @Test
    public void newGestureNeedsFourPointsAndTheSameDrawingTwice() {
        GestureEditActivity edit = Robolectric.setupActivity(GestureEditActivity.class);
        // Two points are below the minimum of four.
        draw(edit, "12");
        assertEquals("最少连接4个点,请重新绘制", tip(edit, R.id.verify_text_tip));
        draw(edit, "1235");
        // A different second drawing is refused, and nothing is stored.
        draw(edit, "1478");
        assertEquals("与上一次绘制不一致,请重新绘制", tip(edit, R.id.verify_text_tip));
        assertEquals("", stored());
    }

    @Test
    public void changeGestureChecksTheOldOneFirst() {
        store("14789");
        ActivityController<GestureManageActivity> manage = Robolectric.buildActivity(GestureManageActivity.class).setup();
        manage.get().findViewById(R.id.gestre_line).performClick();
        GestureModificaationActivity check = open(GestureModificaationActivity.class, nextStarted(manage.get()));
        // The user's number 13800000001 is shown with its middle four digits masked.
        assertEquals("138****0001", tip(check, R.id.verify_text_phone));
        draw(check, "1235");
        // The first wrong try leaves 4, so five tries are allowed in all.
        assertEquals("密码错误 还可以输入4次", tip(check, R.id.verify_text_tip));
        draw(check, "14789");
        assertTrue(check.isFinishing());
        // The right old gesture finishes the check and opens the edit screen to draw a new one.
        assertEquals(GestureEditActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        store("14789");
        GestureVerifyActivity verify = Robolectric.setupActivity(GestureVerifyActivity.class);
        // Tries one to four count down from 4 to 1 tries left.
        for (int n = 4; n >= 1; n--) {
            draw(verify, "1235");
            assertEquals("密码错误 还可以输入" + n + "次", tip(verify, R.id.text_tip));
        }
        draw(verify, "1235");
        // The fifth wrong try ends the gesture and the local session.
        assertEquals("手势失效，请重新登录", tip(verify, R.id.text_tip));
        assertFalse(UserFacade.getInstance().isLoggedIn());
        // The logout also reaches the server, which drops the session.
        waitFor("user_logout", () -> server.store().sessions.isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
    }

    @Test
    public void forgottenGestureIsResetWithTheLoginPassword() {
        store("14789");
        GestureVerifyActivity verify = Robolectric.setupActivity(GestureVerifyActivity.class);
        // The right gesture is accepted and closes the verify screen.
        draw(verify, "14789");
        assertEquals("密码正确", toast());
        assertTrue(verify.isFinishing());

        // A fresh verify screen is used for the forgotten-gesture path.
        verify = Robolectric.setupActivity(GestureVerifyActivity.class);
        verify.findViewById(R.id.text_forget_gesture).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ver_log_pwd)).setText("wrong1");
        dialog.findViewById(R.id.ver_log_sure).performClick();
        // A wrong login password is refused by the server and leaves the stored gesture in place.
        waitFor("user_login", () -> "手机号或密码错误".equals(toast()));
        assertEquals("14789", stored());
        ((EditText) dialog.findViewById(R.id.ver_log_pwd)).setText("abc123");
        dialog.findViewById(R.id.ver_log_sure).performClick();
        waitFor("user_login", verify::isFinishing);
        // The right password clears the gesture, closes the verify screen and opens the manage
        // screen to set a new one.
        assertEquals("", stored());
        Intent next = nextStarted(verify);
        assertEquals(GestureManageActivity.class.getName(), next.getComponent().getClassName());
    }
}

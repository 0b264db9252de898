/*
 * Checks the right-hand menu for a guest and for a logged-in user, whose rows differ. A row tap
 * starts its screen, and for the guest it also finishes the menu. The logout row only raises a
 * confirmation, whose positive button ends the session and returns to the main screen. tap()
 * performs a row click and reports the class started.
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.widget.ListView;
import com.alnofen.youdai.activity.CalculatorActivity;
import com.alnofen.youdai.activity.RechargeActivity;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class TestRightMenuTest extends AppTest {

    /**
     * Returns the class name of the started activity, or null when the click started nothing, as
     * the logout row does.
     */
    static String tap(TestRightMenu menu, int position) {
        ListView list = (ListView) menu.findViewById(R.id.textmenu_bg_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = nextStarted(menu);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aGuestOpensTheCalculatorOrCloses() {
        TestRightMenu menu = Robolectric.buildActivity(TestRightMenu.class).setup().get();
        assertEquals("关闭\n首 页\n登 录\n注 册\n收益计算器\n", texts(menu.getWindow().getDecorView()));
        // The guest rows are 首页, 登录, 注册 and 收益计算器 at positions 0 to 3, so position 3 is the
        // calculator.
        assertEquals(CalculatorActivity.class.getName(), tap(menu, 3));
        assertTrue(menu.isFinishing());

        menu = Robolectric.buildActivity(TestRightMenu.class).setup().get();
        menu.findViewById(R.id.textmenu_black).performClick(); // 关闭
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aVerifiedUserRechargesOrLogsOut() {
        login();
        TestRightMenu menu = Robolectric.buildActivity(TestRightMenu.class).setup().get();
        assertTrue(texts(menu.getWindow().getDecorView()).contains("充 值\n提 现\n投 资\n收益计算器\n账户切换\n安全退出"));
        // When logged in, positions 1 to 6 are recharge through 安全退出, so position 1 opens
        // RechargeActivity and position 6 only shows the confirmation.
        assertEquals(RechargeActivity.class.getName(), tap(menu, 1));

        menu = Robolectric.buildActivity(TestRightMenu.class).setup().get();
        assertNull(tap(menu, 6));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation click queued on the main looper before waiting for the menu
        // to finish.
        ShadowLooper.idleMainLooper();
        TestRightMenu m = menu;
        waitFor("user_logout", m::isFinishing);
        assertEquals("安全退出成功", toast());
        assertFalse(UserFacade.getInstance().isLoggedIn());
        assertTrue(server.store().sessions.isEmpty());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }
}

/*
 * Checks the account settings screen. With the seed user's real name cleared, it must show four
 * account states, and each of its five rows must start the matching screen.
 */
package com.ralbenex.activity;

import com.alnofen.youdai.activity.AddressActivity;
import com.alnofen.youdai.activity.BingDingMailActivity;
import com.alnofen.youdai.activity.ChangeLoginPassword;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class XTSZActivityTest extends AppTest {

    @Test
    public void showsTheAccountStateAndOpensEachRow() {
        // Cleared before login, so the screen shows the account as not verified.
        user().realname = null;
        login();
        XTSZActivity a = Robolectric.buildActivity(XTSZActivity.class).setup().get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("未实名认证") && shown.contains("未绑定邮箱") && shown.contains("已设置支付密码")
                && shown.contains("未设置收货地址"));

        // rows and opens are parallel arrays: clicking rows[i] must start opens[i], and each start
        // is checked before the next click.
        int[] rows = {R.id.re_smrz, R.id.re_dupassword, R.id.re_zfpassword, R.id.re_wbdemail, R.id.re_address};
        Class<?>[] opens = {PerfectdataActivity.class, ChangeLoginPassword.class, ChangePayPasswordActivity.class,
                BingDingMailActivity.class, AddressActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = nextStarted(a);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
        }
    }
}

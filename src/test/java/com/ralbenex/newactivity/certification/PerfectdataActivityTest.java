/*
 * Drives PerfectdataActivity for a user whose real name and ID number are cleared. A complete form
 * verifies the identity, binds a first bank card and moves on to ChangePayPasswordActivity.
 * Incomplete or bad input is refused field by field with a toast and leaves the user unverified.
 * The open helper resets the user and logs in before it builds the activity, so every test starts
 * from it.
 */
package com.ralbenex.newactivity.certification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PerfectdataActivityTest extends AppTest {

    private PerfectdataActivity open() {
        // Both identity fields are cleared before login, so the activity opens for an unverified
        // user.
        Store.User u = user();
        u.realname = null;
        u.card_id = null;
        login();
        return Robolectric.buildActivity(PerfectdataActivity.class).setup().get();
    }

    @Test
    public void realNameAndFirstCardThenPayPassword() {
        PerfectdataActivity a = open();
        type(a, R.id.name, "李四");
        type(a, R.id.identitycard, "110101199202022345");
        type(a, R.id.bankcard, "6222020000000001");
        // Province, city and district are picked in that order, each with its area code and name,
        // because the city and district pickers refuse to open earlier, as the second test checks.
        pickArea(a, R.id.province, "11", "北京市");
        pickArea(a, R.id.city, "1101", "北京市");
        pickArea(a, R.id.district, "110101", "东城区");
        type(a, R.id.branch, "东城支行");
        a.findViewById(R.id.btn_check).performClick();
        // The success dialog comes only after the binding request returns, so its message is read
        // after the wait.
        waitFor("bank_binding", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("添加成功", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The next screen is checked only once the user counts as verified after the dialog is
        // confirmed.
        waitFor("添加成功 confirmed", () -> UserFacade.getInstance().isRealNameVerified());
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Store.User u = user();
        assertEquals("李四", u.realname);
        assertEquals("110101199202022345", u.card_id);
        // The card must be stored under this user's id with exactly the typed number.
        assertTrue(server.store().cards.stream().anyMatch(c -> c.user_id == u.id && c.account.equals("6222020000000001")));
    }

    @Test
    public void missingOrBadFieldsAreRefusedInOrder() {
        PerfectdataActivity a = open();
        // With no province picked, the city and district pickers only toast.
        a.findViewById(R.id.city).performClick();
        assertEquals("请先选择省份", toast());
        a.findViewById(R.id.district).performClick();
        assertEquals("请先选择城市", toast());

        a.findViewById(R.id.btn_check).performClick();
        // With name and ID empty, the check fails first with this message.
        assertEquals("身份信息出错，请重新登录", toast());
        type(a, R.id.name, "李四");
        type(a, R.id.identitycard, "110101199202022345");
        // A six-digit card number fails the format check before the area is asked for.
        type(a, R.id.bankcard, "622202");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("银行卡号格式错误", toast());
        type(a, R.id.bankcard, "6222020000000001");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请选择省份", toast());
        pickArea(a, R.id.province, "11", "北京市");
        pickArea(a, R.id.city, "1101", "北京市");
        pickArea(a, R.id.district, "110101", "东城区");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请输入开户行支行", toast());
        pickArea(a, R.id.city, "1102", "北京市"); // a new city or province drops the areas picked under the old one
        // Re-picking the city dropped the district, so the missing area now comes before the
        // missing branch.
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请选择开户行地区", toast());
        // A new province drops city and district, so the city is now reported missing.
        pickArea(a, R.id.province, "31", "上海市");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请选择城市", toast());
        // None of the refusals may set the real name.
        assertNull(user().realname);
    }
}

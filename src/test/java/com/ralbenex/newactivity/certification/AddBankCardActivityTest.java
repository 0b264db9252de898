/*
 * Fills the add-bank-card form and checks its results. A valid card for a user with a real name is
 * stored by the server; each missing field gives its own toast and stores nothing; changing the
 * province clears the district already chosen; and a user without a real name is sent to the
 * real-name screen at once. Every test logs in before it builds the activity, because the screen
 * reads the user as it is created.
 */
package com.ralbenex.newactivity.certification;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class AddBankCardActivityTest extends AppTest {

    private static void add(Activity a) {
        a.findViewById(R.id.btn_add_bankcard).performClick();
    }

    @Test
    public void addCardOfTheRealNamedUser() {
        login();
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_bankcard)).setText("6222020000004321");
        // Province, city and district are each picked by code and name, always in that order.
        pickArea(a, R.id.province, "330000", "浙江省");
        pickArea(a, R.id.city, "330100", "杭州市");
        pickArea(a, R.id.district, "330106", "西湖区");
        ((EditText) a.findViewById(R.id.branch)).setText("西湖支行");
        add(a);
        // The success dialog appears only after the server's bank_binding answer.
        waitFor("bank_binding", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("添加成功"));
        assertEquals(1, server.store().cards.size());
        // The server derives the bank code from the card number and marks the card as safe ("Y").
        assertEquals("ICBC", server.store().cards.get(0).bank_code);
        assertEquals("Y", server.store().cards.get(0).safe_card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the dialog's click handler finish the activity before the
        // check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fieldRules() {
        login();
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_bankcard)).setText("");
        add(a);
        assertEquals("银行卡号格式错误", toast());
        ((EditText) a.findViewById(R.id.et_bankcard)).setText("6222020000004321");
        add(a);
        assertEquals("请选择省份", toast());
        a.findViewById(R.id.city).performClick();
        assertEquals("请先选择省份", toast());
        pickArea(a, R.id.province, "110000", "北京市");
        pickArea(a, R.id.city, "110100", "北京市");
        pickArea(a, R.id.district, "110105", "朝阳区");
        add(a);
        assertEquals("请输入开户行支行", toast());
        assertTrue(server.store().cards.isEmpty());
    }

    @Test
    public void anotherProvinceDropsTheDistrictOfTheOldOne() {
        login();
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_bankcard)).setText("6222020000004321");
        ((EditText) a.findViewById(R.id.branch)).setText("西湖支行");
        pickArea(a, R.id.province, "330000", "浙江省");
        pickArea(a, R.id.city, "330100", "杭州市");
        pickArea(a, R.id.district, "330106", "西湖区");
        // A new province drops the district picked under the old one; the city is picked again but
        // the district is not, so adding asks for the bank's area.
        pickArea(a, R.id.province, "110000", "北京市");
        pickArea(a, R.id.city, "110100", "北京市");
        add(a);
        assertEquals("请选择开户行地区", toast());
        assertTrue(server.store().cards.isEmpty());
    }

    @Test
    public void userWithoutRealNameIsSentToRealName() {
        // Real name and ID card are cleared before login, so the user the screen reads has none.
        user().realname = null;
        user().card_id = null;
        login();
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // The activity already ends during setup and starts the real-name screen instead.
        assertTrue(a.isFinishing());
        assertEquals(PerfectdataActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

/*
 * Robolectric tests for adding a new bank card. The bank comes back from BankListActivity as an
 * activity result. Province, city and district are then picked in that order, and the card number,
 * branch and SMS code are checked before the server binds the card. The tests cover a full binding
 * preceded by a wrong code, the order in which missing choices are reported, and a new province
 * clearing the city and district.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class AddNewBankCardActivityTest extends AppTest {

    private static void answer(Activity a, Intent asked, Intent result) {
        // The result code passed is RESULT_CANCELED; only the intent carries the chosen bank.
        Shadows.shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, result);
    }

    private AddNewBankCardActivity openWithBankChosen(int bankRow) {
        AddNewBankCardActivity a = Robolectric.buildActivity(AddNewBankCardActivity.class).setup().get();
        // The masked number confirms the user's details are already on screen before any choice is
        // made.
        assertTrue(texts(a.getWindow().getDecorView()).contains("110101******1234"));
        a.findViewById(R.id.ll_addnew_cardtype).performClick();
        Intent asked = nextStarted(a);
        BankListActivity banks = open(BankListActivity.class, asked);
        ListView list = (ListView) banks.findViewById(R.id.lt_listbank);
        // The picker is ready once it lists one row per bank in the server's store.
        waitFor("bank_limit", () -> list.getAdapter() != null && list.getAdapter().getCount() == server.store().banks.size());
        // bankRow serves as both position and id; row 1 gives 建设银行 and bank code CCB in the first
        // test.
        list.performItemClick(null, bankRow, bankRow);
        // Choosing a bank finishes the picker, and its result intent is handed back to the form by
        // hand.
        assertTrue(banks.isFinishing());
        answer(a, asked, Shadows.shadowOf(banks).getResultIntent());
        return a;
    }

    @Test
    public void addCardWithBankPickerAndSms() {
        login();
        AddNewBankCardActivity a = openWithBankChosen(1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("建设银行"));
        pickArea(a, R.id.ll_addnew_province, "110000", "北京市");
        pickArea(a, R.id.ll_addnew_city, "110100", "北京市");
        pickArea(a, R.id.ll_addnew_district, "110105", "朝阳区");
        ((EditText) a.findViewById(R.id.edt_addnew_cardnum)).setText("6217000000002468");
        ((EditText) a.findViewById(R.id.etBranch)).setText("朝阳支行");
        a.findViewById(R.id.bSendSms).performClick();
        waitFor("sms_send", () -> toast().equals("短信已发送,请注意查收！"));

        ((EditText) a.findViewById(R.id.etSmsCode)).setText("000000".equals(StubServer.lastSmsCode("13800000001")) ? "111111" : "000000");
        a.findViewById(R.id.image_addnew_next).performClick();
        waitFor("bank_binding with a wrong code", () -> toast().equals("短信验证码错误"));
        // A rejected code must not create a card.
        assertTrue(server.store().cards.isEmpty());

        ((EditText) a.findViewById(R.id.etSmsCode)).setText(StubServer.lastSmsCode("13800000001"));
        a.findViewById(R.id.image_addnew_next).performClick();
        // Success is signalled by an AlertDialog rather than a toast.
        waitFor("bank_binding", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("添加成功"));
        assertEquals("CCB", server.store().cards.get(0).bank_code);
    }

    @Test
    public void choicesAreCheckedInOrder() {
        login();
        AddNewBankCardActivity a = Robolectric.buildActivity(AddNewBankCardActivity.class).setup().get();
        // With nothing chosen, the missing bank is reported first.
        a.findViewById(R.id.image_addnew_next).performClick();
        assertEquals("请选择银行", toast());
        a.findViewById(R.id.ll_addnew_district).performClick();
        // The district cannot be opened before a city has been chosen.
        assertEquals("请先选择城市", toast());
        a = openWithBankChosen(0);
        a.findViewById(R.id.image_addnew_next).performClick();
        assertEquals("请选择省份", toast());
        pickArea(a, R.id.ll_addnew_province, "110000", "北京市");
        pickArea(a, R.id.ll_addnew_city, "110100", "北京市");
        pickArea(a, R.id.ll_addnew_district, "110105", "朝阳区");
        ((EditText) a.findViewById(R.id.edt_addnew_cardnum)).setText("62220200");
        a.findViewById(R.id.image_addnew_next).performClick();
        assertEquals("银行卡号格式错误", toast());
        assertTrue(server.store().cards.isEmpty());
    }

    @Test
    public void anotherProvinceClearsTheCityAndDistrict() {
        login();
        AddNewBankCardActivity a = openWithBankChosen(0);
        pickArea(a, R.id.ll_addnew_province, "110000", "北京市");
        pickArea(a, R.id.ll_addnew_city, "110100", "北京市");
        pickArea(a, R.id.ll_addnew_district, "110105", "朝阳区");
        // Picking another province has to reset the city and district, so saving then asks for the
        // city again.
        pickArea(a, R.id.ll_addnew_province, "310000", "上海市");
        a.findViewById(R.id.image_addnew_next).performClick();
        assertEquals("请选择城市", toast());
    }
}

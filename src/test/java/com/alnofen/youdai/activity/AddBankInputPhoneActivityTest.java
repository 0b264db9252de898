/*
 * Robolectric tests for enabling quick pay on an existing bank card. The card list's open link
 * starts the phone-input screen for the chosen card, and that screen fetches the card's bin before
 * the user requests an SMS code and confirms. One test walks the whole flow through to the
 * recharge screen; the other checks the input rules that stop it early.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class AddBankInputPhoneActivityTest extends AppTest {

    /** The card's "开通" link on the card list, and the quick-pay screen it opens (bank_bin answered). */
    private AddBankInputPhoneActivity openFromCardList(Store.Card card) {
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ListView lv = list.bankListView;
        // Each test creates two cards, so the list is ready once both rows have loaded.
        waitFor("bank_list", () -> lv.getAdapter().getCount() == 2);
        // The ListView must be measured and laid out before getChildAt returns row views; without
        // this it has no children.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        // Row 1 is the second card, the one the caller passes in, so the intent's bankId is
        // checked against it.
        lv.getChildAt(1).findViewById(R.id.tv_item_bank_open).performClick();
        Intent intent = nextStarted(list);
        assertEquals(String.valueOf(card.id), intent.getStringExtra("bankId"));
        AddBankInputPhoneActivity a = open(AddBankInputPhoneActivity.class, intent);
        // The screen is handed back only after the bank_bin reply has set recordNo.
        waitFor("bank_bin", () -> a.recordNo != null);
        return a;
    }

    @Test
    public void enableQuickPay() {
        login();
        card("6222020000001234", "ICBC");
        Store.Card second = card("6217000000005678", "CCB");
        AddBankInputPhoneActivity a = openFromCardList(second);
        type(a, R.id.edt_addphone_phonenum, "13800000001");
        a.findViewById(R.id.tv_addphone_verification_getcode).performClick();
        waitFor("bank_binding (verify)", () -> toast().equals("短信已发送至您手机,注意查收"));
        // The code entered is whatever the server last sent to this number, so the test does not
        // depend on how codes are generated.
        type(a, R.id.edt_addphone_verification_code, com.ralbenex.stub.server.StubServer.lastSmsCode("13800000001"));
        a.findViewById(R.id.image_addphone_next).performClick();
        waitFor("bank_binding_push", () -> toast().equals("恭喜您,绑定成功"));
        // The server updates the store's card object itself, so quick_pay can be read straight
        // from it.
        assertEquals(1, second.quick_pay);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("添加银行卡成功!"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the activity start triggered by the dialog button gets recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(RechargeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void phoneAndCodeRules() {
        login();
        card("6222020000001234", "ICBC");
        Store.Card second = card("6217000000005678", "CCB");
        AddBankInputPhoneActivity a = openFromCardList(second);
        a.findViewById(R.id.tv_addphone_verification_getcode).performClick();
        assertEquals("手机号码不能为空", toast());
        // Ten digits, one short of a full mobile number.
        type(a, R.id.edt_addphone_phonenum, "1380000000");
        a.findViewById(R.id.tv_addphone_verification_getcode).performClick();
        assertEquals("手机号码格式错误", toast());
        // Next is refused locally while the form is incomplete, so the card keeps quick_pay 0.
        a.findViewById(R.id.image_addphone_next).performClick();
        assertEquals("输入的数据不完整", toast());
        assertEquals(0, second.quick_pay);
    }
}

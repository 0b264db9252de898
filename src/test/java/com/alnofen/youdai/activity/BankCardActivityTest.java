/*
 * Checks the bank card screen against the stub server: it lists the stored cards, deletes one
 * through a long press and a confirm dialog, runs a withdrawal through local checks and then
 * server checks, and shows the add-card entry only when no card is stored. Each test first logs in
 * and seeds cards in the server store, then opens the screen through open(), which waits until the
 * list matches the store.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.AddBankCardActivity;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class BankCardActivityTest extends AppTest {

    /**
     * Builds the activity and waits until the adapter holds as many rows as the store holds cards,
     * because the list fills only after the bank_list request returns.
     */
    private BankCardActivity open() {
        BankCardActivity a = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        waitFor("bank_list", () -> a.bankListView.getAdapter().getCount() == server.store().cards.size());
        // Measuring and laying out a 480 by 2000 area makes the ListView create child views;
        // without this getChildAt returns null and the long press below has no row view.
        a.bankListView.measure(0, 0);
        a.bankListView.layout(0, 0, 480, 2000);
        return a;
    }

    @Test
    public void listsCardsAndDeletesOnLongPress() {
        login();
        card("6222020000001234", "ICBC");
        card("6217000000005678", "CCB");
        BankCardActivity a = open();
        String shown = texts(a.bankListView);
        assertTrue(shown, shown.contains("工商银行") && shown.contains("尾号：1234") && shown.contains("尾号：5678"));
        // With cards stored, the add-card image must not be visible; addCardEntryOpensAddCard
        // checks the opposite case.
        assertNotEquals(android.view.View.VISIBLE, a.findViewById(R.id.image_bank_addcard).getVisibility());

        ListView list = a.bankListView;
        // Position 1 is the second seeded card (tail 5678), so after the delete only the 1234 card
        // should be left in the store and in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("bank_unbinding", () -> toast().equals("删除成功!"));
        assertEquals(1, server.store().cards.size());
        assertEquals("6222020000001234", server.store().cards.get(0).account);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withdrawPartOfTheBalance() {
        login();
        card("6222020000001234", "ICBC");
        BankCardActivity a = open();
        // The withdraw views exist only once the overlay is shown and filled, so the wait also
        // accepts a null view until then.
        a.findViewById(R.id.addbank_withdraw_but).performClick();
        waitFor("bank_withdraw", () -> a.findViewById(R.id.tv_withdraw_card) != null
                && texts(a.findViewById(R.id.tv_withdraw_card)).contains("尾号1234"));
        // The stub user starts with 10000 available, which the later balance checks count down
        // from.
        assertTrue(texts(a.findViewById(R.id.tv_withdraw_balance)).contains("10000.00"));
        EditText amount = (EditText) a.findViewById(R.id.et_withdraw_amount);
        EditText pwd = (EditText) a.findViewById(R.id.et_withdraw_paypwd);

        // 20000 exceeds the 10000 balance; the toast is read at once with no wait, so this refusal
        // comes from the screen and not from the server.
        amount.setText("20000");
        pwd.setText("123456");
        a.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("提现金额不能大于可用余额", toast());
        // A valid amount with an empty password is also refused before any request is sent.
        amount.setText("300");
        pwd.setText("");
        a.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请输入支付密码", toast());
        // A wrong pay password does go to the server, which refuses it and leaves the balance at
        // 10000.
        pwd.setText("654321");
        a.findViewById(R.id.btn_withdraw).performClick();
        waitFor("wrong pay password", () -> toast().equals("支付密码错误"));
        assertEquals(0, user().use_money.compareTo(new BigDecimal("10000")));

        pwd.setText("123456");
        a.findViewById(R.id.btn_withdraw).performClick();
        waitFor("account_cashapply", () -> toast().equals("提现申请已提交"));
        // 10000 minus the 300 withdrawn leaves 9700, and the store logs a cash entry.
        assertEquals(0, user().use_money.compareTo(new BigDecimal("9700")));
        assertEquals("cash", server.store().logs.get(0).type);
        // After success the overlay is removed, so its submit button can no longer be found.
        waitFor("overlay closed", () -> a.findViewById(R.id.btn_withdraw) == null);
    }

    @Test
    public void addCardEntryOpensAddCard() {
        login();
        BankCardActivity a = open();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.image_bank_addcard).getVisibility());
        a.findViewById(R.id.image_bank_addcard).performClick();
        assertEquals(AddBankCardActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

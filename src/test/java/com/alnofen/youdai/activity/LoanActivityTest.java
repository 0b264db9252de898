/*
 * Fills the loan application form, checks what reaches the server and checks which fields refuse
 * the form. choose() opens a field's popup list, taps a row and asserts that the popup closed. A
 * successful submission shows a dialog; the test then inspects the record the store kept and uses
 * the dialog's positive button to close the screen.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.google.gson.JsonObject;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class LoanActivityTest extends AppTest {

    /**
     * Either the image or the text of a choice opens the same popup, which is why the tests use
     * each of them.
     */
    static void choose(LoanActivity a, int field, int position) {
        a.findViewById(field).performClick();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.loan_pop_tsre);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(pop.isShowing());
    }

    @Test
    public void appliesForALoan() {
        login();
        LoanActivity a = Robolectric.buildActivity(LoanActivity.class).setup().get();
        type(a, R.id.loan_money_edt, "200000");
        type(a, R.id.loan_name_edt, "张三");
        type(a, R.id.loan_phone_edt, "13900000002");
        // Row 2 of the type list is 个人 and is sent as user_type 3. Row 1 of the area list is 杭州
        // and is sent as area_type 2. Each is sent as the row + 1.
        choose(a, R.id.loan_type_edt, 2);
        choose(a, R.id.loan_wang_img, 1);
        assertEquals("个人", ((EditText) a.findViewById(R.id.loan_type_edt)).getText().toString());
        assertEquals("杭州", ((EditText) a.findViewById(R.id.loan_wang_edt)).getText().toString());
        // loan_fang_txt and loan_qita_img each turn on one pledge kind, and the qita kind also
        // needs the text typed into loan_qita_edt.
        a.findViewById(R.id.loan_fang_txt).performClick();
        a.findViewById(R.id.loan_qita_img).performClick();
        type(a, R.id.loan_qita_edt, "设备");
        a.findViewById(R.id.loan_next_but).performClick();

        waitFor("userLoan_loan", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请成功，请保持通信畅通！", org.robolectric.Shadows.shadowOf(done).getMessage().toString());
        // The last entry in records is the request this form just sent.
        JsonObject sent = server.store().records.get(server.store().records.size() - 1);
        assertEquals("loan", sent.get("kind").getAsString());
        assertEquals("200000", sent.get("money").getAsString());
        assertEquals("3", sent.get("user_type").getAsString());
        assertEquals("2", sent.get("area_type").getAsString());
        // The chosen pledge kinds go out as codes joined by semicolons, here 1 and 3, with the
        // spacing exactly as shown.
        assertEquals("1;  3;", sent.get("mortgage_type").getAsString());
        assertEquals("设备", sent.get("mortgage_other").getAsString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so work posted by the click runs before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void everyFieldIsChecked() {
        login();
        LoanActivity a = Robolectric.buildActivity(LoanActivity.class).setup().get();
        type(a, R.id.loan_money_edt, "5000");
        type(a, R.id.loan_name_edt, "李四");
        type(a, R.id.loan_phone_edt, "13900000003");
        a.findViewById(R.id.loan_next_but).performClick();
        // Fields are checked in order (type, pledge kind, other text, phone), and the first
        // failing check supplies the toast.
        assertEquals("请选择借款人类型！", toast());
        choose(a, R.id.loan_type_img, 0);
        choose(a, R.id.loan_wang_edt, 0);
        a.findViewById(R.id.loan_next_but).performClick();
        assertEquals("请选择抵(质)押物类型！", toast());
        // The first tap on loan_qita_txt turns the other kind on, so an empty other text is
        // refused. The second tap turns it off again.
        a.findViewById(R.id.loan_qita_txt).performClick();
        a.findViewById(R.id.loan_next_but).performClick();
        assertEquals("请输入抵(质)押物其他说明或取消此选项!", toast());
        a.findViewById(R.id.loan_qita_txt).performClick();
        a.findViewById(R.id.loan_che_img).performClick();
        type(a, R.id.loan_phone_edt, "1390000");
        a.findViewById(R.id.loan_next_but).performClick();
        waitFor("userLoan_loan", () -> "手机号格式错误".equals(toast())); // the stand-in refuses a short number
        // A refused submission leaves the screen open.
        assertFalse(a.isFinishing());
    }
}

/*
 * Robolectric tests of the shipping-address screens reached from the safety centre: the address
 * list, the add/edit form and the three-level area picker. pick drives one picker level, from the
 * intent the form started to the result it returns, and fill types the form's three text fields.
 * The main test adds two addresses, edits the first and deletes the second, checking both the
 * screens and the user's stored addresses. The second test checks the form's validation order and
 * that the picker closes at once on bad extras.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import com.google.gson.JsonObject;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /** Opens the picker the form asked for, checks its title and rows, searches each term asked for, and picks a row. */
    static void pick(NewAddressActivity form, String title, String rows, String search, int row) {
        // The form starts each picker itself: first from the area field, then after each earlier
        // pick's result.
        Intent ask = nextStarted(form);
        AreaActivity area = open(AreaActivity.class, ask);
        ListView list = area.findViewById(R.id.lt_province);
        // Area rows arrive from the server asynchronously, so the list is awaited before its text
        // is read.
        waitFor("syscfg_area", () -> list.getAdapter().getCount() > 0);
        String shown = texts(area.getWindow().getDecorView());
        // The title must end its line, and the expected rows must appear in this order, joined by
        // newlines as texts renders them.
        assertTrue(shown, shown.contains(title + "\n") && shown.contains(rows));
        // search is a space-separated list of terms, each of which must narrow the list to one
        // row; "浙江省 北京市" runs two searches.
        if (search != null) for (String term : search.split(" ")) {
            type(area, R.id.edt_province, term);
            area.findViewById(R.id.img_province).performClick();
            assertEquals(1, list.getAdapter().getCount());
        }
        // row is the position in the list as shown after any search, so after searching 北京市, row 0
        // is 北京市.
        list.performItemClick(null, row, row);
        assertTrue(area.isFinishing());
        // Robolectric does not return activity results on its own, so the picker's code and intent
        // are fed back to the form, which then starts the next level.
        shadowOf(form).receiveResult(ask, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    static void fill(NewAddressActivity form, String name, String mobile, String detail) {
        type(form, R.id.et_consignee, name);
        type(form, R.id.et_consignee_phone, mobile);
        type(form, R.id.et_address_detail, detail);
    }

    /** Add two addresses with picked areas, edit one, delete one. */
    @Test
    public void addTwoAddressesEditOneDeleteOne() {
        login();
        SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        safe.findViewById(R.id.rl_address).performClick();
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class, nextStarted(safe)).setup();
        AddressActivity list = c.get();
        // The list is ready once its loading dialog has closed.
        waitFor("user_addresslist", () -> !list.getLoadingDialog().isDialogShowing());

        list.findViewById(R.id.address_func).performClick();
        NewAddressActivity form = open(NewAddressActivity.class, nextStarted(list));
        fill(form, "张三", "13912345678", "文三路1号");
        form.findViewById(R.id.tv_address_area).performClick();
        // Row 1 picks 浙江省, then 杭州市 and 西湖区, which gives the area text checked below.
        pick(form, "选择省份", "北京市\n浙江省", null, 1);
        pick(form, "选择城市", "杭州市", null, 0);
        pick(form, "选择地区", "上城区\n西湖区", null, 1);
        assertTrue(texts(form.getWindow().getDecorView()).contains("浙江省 杭州市 西湖区"));
        form.findViewById(R.id.btn_save_address).performClick();
        // Saving is asynchronous; the form finishes only once user_addressadd has answered.
        waitFor("user_addressadd", form::isFinishing);

        list.findViewById(R.id.address_func).performClick();
        form = open(NewAddressActivity.class, nextStarted(list));
        fill(form, "李四", "13700000009", "长安街2号");
        form.findViewById(R.id.tv_address_area).performClick();
        // Searching 浙江省 and then 北京市 leaves one row, so row 0 is 北京市.
        pick(form, "选择省份", "北京市", "浙江省 北京市", 0);
        pick(form, "选择城市", "北京市", null, 0);
        pick(form, "选择地区", "东城区", null, 1);
        // Marks this address as the default, checked below as address_default "1".
        form.findViewById(R.id.cb_address_default).performClick();
        form.findViewById(R.id.btn_save_address).performClick();
        waitFor("user_addressadd", form::isFinishing);

        // This is the user's live address list in the server store, so the later checks see every
        // change without fetching it again.
        List<JsonObject> held = user().addresses;
        assertEquals(2, held.size());
        assertEquals("330106", held.get(0).get("area_id").getAsString());
        assertEquals("北京市 北京市 朝阳区", held.get(1).get("area_name").getAsString());
        assertEquals("1", held.get(1).get("address_default").getAsString());

        // Pausing and resuming the list screen makes it ask for the addresses again.
        c.pause().resume();
        ListView rows = list.findViewById(R.id.pl_addressactivity_list);
        waitFor("user_addresslist", () -> rows.getAdapter().getCount() == 2);
        String shown = texts(rows.getAdapter().getView(0, null, rows)) + texts(rows.getAdapter().getView(1, null, rows));
        // Phone numbers show only their first three and last two digits, and 默认 appears only on
        // the default address.
        assertEquals("张三\n139******78\n文三路1号\n李四\n137******09\n默认\n长安街2号\n", shown);

        // Clicking a row opens the form in edit mode with the stored values filled in.
        rows.performItemClick(null, 0, 0); // edit the first
        form = open(NewAddressActivity.class, nextStarted(list));
        assertTrue(texts(form.getWindow().getDecorView()).contains("编辑收货地址\n张三\n13912345678\n浙江省 杭州市 西湖区\n文三路1号"));
        type(form, R.id.et_address_detail, "文三路3号");
        form.findViewById(R.id.btn_save_address).performClick();
        waitFor("user_addressupdate", form::isFinishing);
        // Editing updates the existing entry in place rather than adding a third.
        assertEquals(2, held.size());
        assertEquals("文三路3号", held.get(0).get("user_address").getAsString());

        // The long-click listener is called directly, since no real touch is dispatched; position
        // 1 is the second address.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1); // delete the second
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("亲,您确定要删除收货地址吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row count drops only after user_addressdelete has answered.
        waitFor("user_addressdelete", () -> rows.getAdapter().getCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals(1, held.size());
        assertEquals("张三", held.get(0).get("user_name").getAsString());
    }

    /** The form refuses a missing name, a bad phone, no area, no detail; the picker closes on a missing or short extra. */
    @Test
    public void incompleteFormsAndPickerRequestsAreRefused() {
        login();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        // Each row holds name, phone, detail and the expected toast. No area is picked yet, so
        // each case fails at exactly one rule, checked in the order name, phone, area.
        String[][] cases = {{"", "13912345678", "x", "请输入收货人姓名"}, {"张三", "1391234", "x", "请输入正确的手机号码"},
                {"张三", "13912345678", "x", "请选择所在地区"}};
        for (String[] k : cases) {
            fill(form, k[0], k[1], k[2]);
            form.findViewById(R.id.btn_save_address).performClick();
            assertEquals(k[3], toast());
        }
        form.findViewById(R.id.tv_address_area).performClick();
        pick(form, "选择省份", "北京市", null, 0);
        pick(form, "选择城市", "北京市", null, 0);
        pick(form, "选择地区", "东城区", null, 0);
        // A single space counts as no detail.
        fill(form, "张三", "13912345678", " ");
        form.findViewById(R.id.btn_save_address).performClick();
        assertEquals("请输入详细地址", toast());
        assertFalse(form.isFinishing());
        assertTrue(user().addresses.isEmpty());

        // Started with no area extra, the picker finishes at once.
        assertTrue(Robolectric.buildActivity(AreaActivity.class).setup().get().isFinishing());
        android.os.Bundle city = new android.os.Bundle();
        // A ZONE request with this value also makes the picker finish immediately.
        city.putString("area_type", "ZONE");
        city.putString("area_value", "110000");
        assertTrue(open(AreaActivity.class, new Intent().putExtra("area", city)).isFinishing());
    }
}

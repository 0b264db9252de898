package com.ralbenex.newactivity.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.alnofen.youdai.activity.AreaActivity;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.alnofen.youdai.bean.AreaBean;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PerfectdataActivityTest extends AppTest {

    private PerfectdataActivity open() {
        Store.User u = server.store().userByPhone("13800000001");
        u.realname = null;
        u.card_id = null;
        login();
        return Robolectric.buildActivity(PerfectdataActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks an area the way AreaActivity answers: the bean in the "area" bundle. */
    private static void pick(PerfectdataActivity a, int field, String id, String name) {
        a.findViewById(field).performClick();
        Intent asked = nextStarted(a);
        assertEquals(AreaActivity.class.getName(), asked.getComponent().getClassName());
        AreaBean bean = new AreaBean();
        bean.setArea_id(id);
        bean.setArea_name(name);
        bean.setArea_full_id(id);
        Bundle b = new Bundle();
        b.putSerializable("AreaBean", bean);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("area", b));
    }

    @Test
    public void realNameAndFirstCardThenPayPassword() {
        PerfectdataActivity a = open();
        type(a, R.id.name, "李四");
        type(a, R.id.identitycard, "110101199202022345");
        type(a, R.id.bankcard, "6222020000000001");
        pick(a, R.id.province, "11", "北京市");
        pick(a, R.id.city, "1101", "北京市");
        pick(a, R.id.district, "110101", "东城区");
        type(a, R.id.branch, "东城支行");
        a.findViewById(R.id.btn_check).performClick();
        waitFor("bank_binding", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("添加成功", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("添加成功 confirmed", () -> UserFacade.getInstance().isRealNameVerified());
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Store.User u = server.store().userByPhone("13800000001");
        assertEquals("李四", u.realname);
        assertEquals("110101199202022345", u.card_id);
        assertTrue(server.store().cards.stream().anyMatch(c -> c.user_id == u.id && c.account.equals("6222020000000001")));
    }

    @Test
    public void missingOrBadFieldsAreRefusedInOrder() {
        PerfectdataActivity a = open();
        a.findViewById(R.id.city).performClick();
        assertEquals("请先选择省份", toast());
        a.findViewById(R.id.district).performClick();
        assertEquals("请先选择城市", toast());

        a.findViewById(R.id.btn_check).performClick();
        assertEquals("身份信息出错，请重新登录", toast());
        type(a, R.id.name, "李四");
        type(a, R.id.identitycard, "110101199202022345");
        type(a, R.id.bankcard, "622202");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("银行卡号格式错误", toast());
        type(a, R.id.bankcard, "6222020000000001");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请选择省份", toast());
        pick(a, R.id.province, "11", "北京市");
        pick(a, R.id.city, "1101", "北京市");
        pick(a, R.id.district, "110101", "东城区");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("请输入开户行支行", toast());
        assertNull(server.store().userByPhone("13800000001").realname);
    }
}

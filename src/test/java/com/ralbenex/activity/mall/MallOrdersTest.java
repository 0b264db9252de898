/*
 * Tests the mall order screens against the store's mall_orders. It covers the order list and its
 * status tabs, an order's detail with or without shipping data, rating an order from its detail,
 * and the cases where a rating is refused. detail() builds IndentDetailsActivity for an order id
 * and waits for its state text. It returns the controller so a test can pause and resume the
 * screen. order() reads an order back from the store, so tests can check what a rating saved.
 */
package com.ralbenex.activity.mall;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.ralbenex.activity.main.PersonalCenterActivity;
import com.ralbenex.app.R;
import com.ralbenex.h5.DuibaWebViewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The seed user's mall orders (stand-in seed: 3001 待发货, 3002 待收货, 3003 待评价, 3004 已评价). */
public class MallOrdersTest extends AppTest {

    /**
     * Returns the controller rather than the activity so that ratingAnOrderIsSavedAndShown can
     * pause and resume the detail to reload it.
     */
    private ActivityController<IndentDetailsActivity> detail(String orderId) {
        ActivityController<IndentDetailsActivity> c = Robolectric.buildActivity(IndentDetailsActivity.class,
                new Intent().putExtra("order_id", orderId)).setup();
        // A non-empty state text is taken as the sign that mall_orderinfo has filled the detail.
        waitFor("mall_orderinfo", () -> ((TextView) c.get().findViewById(R.id.indent_details_state)).length() > 0);
        return c;
    }

    private JsonObject order(String id) {
        // Linear search on the order_id string; gives null when no order matches.
        for (JsonObject o : server.store().mall_orders) if (o.get("order_id").getAsString().equals(id)) return o;
        return null;
    }

    /** 我的订单 lists the orders, the tabs filter them, an order opens its detail. */
    @Test
    public void ordersByStatusOpenTheirDetail() throws Exception {
        login();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.personal_center_orders).performClick();
        MyIndentActivity a = open(nextStarted(center));
        ListView list = a.findViewById(R.id.indent_listview);
        // The unfiltered list must hold all four orders before rows are read.
        waitFor("mall_orderlist", () -> list.getAdapter().getCount() == 4);
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        String all = rows(list);
        // Rows are compared as joined text: goods name with quantity, then order number, points
        // and status per row.
        assertTrue(all, all.startsWith("真空保温杯  ×1\n订单编号：DH20240301001  500积分  待发货\n"));
        assertTrue(all, all.contains("真空保温杯  ×2\n订单编号：DH20240301003  1000积分  待评价\n"));

        // This tab leaves one order and moves the indicator to my_indent_lin3 while my_indent_lin1
        // turns invisible.
        a.findViewById(R.id.my_indent_text3).performClick(); // 待收货
        waitFor("status 1", () -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).contains("蓝牙耳机  ×1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_indent_lin3).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.my_indent_lin1).getVisibility());
        a.findViewById(R.id.my_indent_text4).performClick(); // 已完成: to rate and rated
        // This tab holds both the order awaiting a rating and the rated one, with the rated one
        // last.
        waitFor("status 2", () -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list), rows(list).endsWith("已评价\n"));

        // Row 0 of that tab is order 3003, so its click must start the detail with that order id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = nextStarted(a);
        assertEquals(IndentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3003", next.getStringExtra("order_id"));
        a.findViewById(R.id.rl_left).performClick();
        assertTrue(a.isFinishing());
    }

    /** The detail shows consignee, goods, total and, once shipped, the carrier and the shipping time. */
    @Test
    public void detailShowsTheOrderAndItsLogistics() {
        login();
        IndentDetailsActivity a = detail("3002").get();
        String t = texts(a.getWindow().getDecorView());
        for (String s : new String[]{"订单状态：待收货", "承运公司：顺丰快递", "物流单号：SF1234567890", "收货人：张三", "联系电话：13800000001",
                "收货地址：北京市朝阳区建国路1号", "蓝牙耳机", "×1", "总计：2000积分", "订单编号：DH20240301002", "兑换时间：", "发货时间："})
            assertTrue(s + " in " + t, t.contains(s));
        // Order 3002 awaits delivery, not a rating, so clicking its state starts nothing.
        a.findViewById(R.id.indent_details_state).performClick(); // not awaiting a rating
        assertNull(nextStarted(a));

        // Order 3001 is not shipped: the carrier and shipping-time lines are absent and a
        // preparing notice is shown.
        t = texts(detail("3001").get().getWindow().getDecorView()); // not shipped yet
        assertTrue(t, t.contains("订单状态：待发货") && t.contains("礼品正在准备发货"));
        assertFalse(t, t.contains("发货时间：") || t.contains("承运公司："));
    }

    /** An order awaiting a rating is rated from its detail; the stand-in keeps it; 继续兑换 opens the mall. */
    @Test
    public void ratingAnOrderIsSavedAndShown() throws Exception {
        login();
        ActivityController<IndentDetailsActivity> d = detail("3003");
        d.get().findViewById(R.id.indent_details_state).performClick();
        Intent rate = nextStarted(d.get());
        assertEquals("DH20240301003", rate.getStringExtra("order_no"));
        CommentActivity c = open(rate);
        // One choice per row: satisfied, general, unsatisfied. They are saved as service_star 3,
        // goods_star 2 and pay_star 1, which gives the "3/2/1" checked below.
        c.findViewById(R.id.comment_kefu_satisfied).performClick();
        c.findViewById(R.id.comment_lipin_general).performClick();
        c.findViewById(R.id.comment_wuliu_unsatisfied).performClick();
        ((EditText) c.findViewById(R.id.comment_edt)).setText("杯子很好用");
        // The counter shows 130 for the five-character comment.
        assertEquals("130", ((TextView) c.findViewById(R.id.comment_number)).getText().toString());
        c.findViewById(R.id.comment_button).performClick();
        AlertDialog ok = dialog("您对的评价成功啦！感谢您对示例金融的信任，我们会继续努力的！");
        JsonObject o = order("3003");
        // Rating moves the order's status from 2 to 3 in the store.
        assertEquals("3", o.get("status").getAsString());
        assertEquals("3/2/1 杯子很好用", o.get("service_star").getAsString() + "/" + o.get("goods_star").getAsString() + "/"
                + o.get("pay_star").getAsString() + " " + o.get("comment").getAsString());

        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 继续兑换
        // The mall link comes from the duiBa_url request, so the test waits for the started intent
        // before checking that the comment screen finished.
        waitFor("duiBa_url", () -> shadowOf(c).peekNextStartedActivity() != null);
        assertTrue(c.isFinishing());
        Intent mall = nextStarted(c);
        assertEquals(DuibaWebViewActivity.class.getName(), mall.getComponent().getClassName());
        // Only part of the URL is checked, not the whole of it.
        assertTrue(mall.getStringExtra("url").contains("duiba.com.cn"));

        // Pausing and resuming the detail makes it load again, so the state shows the rating
        // without reopening the screen.
        d.pause().resume(); // back on the detail: reloaded
        waitFor("rated", () -> ((TextView) d.get().findViewById(R.id.indent_details_state)).getText().toString().equals("订单状态：已评价"));
    }

    /** Rules: all three ratings and a comment are needed; the stand-in refuses an order that is not awaiting a rating. */
    @Test
    public void incompleteOrUnratableCommentsAreRefused() {
        login();
        CommentActivity c = open(CommentActivity.class, new Intent().putExtra("order_no", "DH20240301003"));
        // All three ratings are set but no comment is typed, so the refusal comes from the missing
        // comment, and the order keeps status 2.
        for (int id : new int[]{R.id.comment_kefu_general, R.id.comment_lipin_general, R.id.comment_wuliu_general}) c.findViewById(id).performClick();
        c.findViewById(R.id.comment_button).performClick(); // no comment
        assertEquals("请完善评价！", toast());
        assertEquals("2", order("3003").get("status").getAsString());

        // Order 3004 is already rated: the server refuses the request, a failure toast shows and
        // no comment field is added to the order.
        CommentActivity rated = open(CommentActivity.class, new Intent().putExtra("order_no", "DH20240301004"));
        for (int id : new int[]{R.id.comment_kefu_general, R.id.comment_lipin_general, R.id.comment_wuliu_general}) rated.findViewById(id).performClick();
        ((EditText) rated.findViewById(R.id.comment_edt)).setText("再评一次");
        rated.findViewById(R.id.comment_button).performClick();
        waitFor("pgoods_comment refused", () -> toast().equals("评论失败，请稍后再试！"));
        assertFalse(order("3004").has("comment"));
    }
}

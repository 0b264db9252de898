/*
 * Robolectric tests of the VIP custom features. vipHome reaches the VIP home fragment the way the
 * app does, through the refusal dialog on another user's VIP loan, then waits for the level and
 * the apply data. tap clicks a grid cell after clearing old dialogs, so toastOrDialog reads only
 * the reply to that tap. The tests cover what each level may open, the cap of three bookings under
 * review, a booking's path from the form through the confirm dialog to the server store and the
 * status list, form validation, the agent contact screen and the user's VIP loans.
 */
package com.ralbenex.activity.vipcustom;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alnofen.youdai.activity.InvestMoreDetailActivity;
import com.google.gson.JsonObject;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

/** VIP custom. The seed user is V2; growth 200000 makes a V7. */
public class VipCustomTest extends AppTest {

    /** VIPFragment as the app opens it: "我也要订制" on the gate of another user's VIP loan. */
    private VIPFragment vipHome(String level) {
        // Reset first, so the dialog found next is the refusal from this detail screen and not one
        // left from an earlier call.
        ShadowAlertDialog.reset();
        // user_ids 999 is not the logged-in user, so the detail screen refuses access and offers
        // the custom entry.
        Intent i = new Intent().putExtra("user_ids", "999").putExtra("borrow_id", "102");
        InvestMoreDetailActivity d = open(InvestMoreDetailActivity.class, i);
        dialog("您没有查看权限，这不是您的VIP项目！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The fragment may not be in place straight after the click, so the test polls for it in
        // the content area.
        waitFor("VIPFragment", () -> d.getFragmentManager().findFragmentById(android.R.id.content) instanceof VIPFragment);
        VIPFragment f = (VIPFragment) d.getFragmentManager().findFragmentById(android.R.id.content);
        // The level and the apply count arrive from separate requests. The level must match the
        // expected one before the fragment is used, e.g. V7 once growth is raised to 200000.
        waitFor("puser_home and vipcustom_index", () -> f.memberLevel.equals(level) && f.vipInfo.apply_num != null);
        return f;
    }

    private static void tap(VIPFragment f, int position) {
        GridView grid = f.getView().findViewById(R.id.custom_home_grid);
        // Clearing here lets toastOrDialog tell a dialog raised by this tap from a stale one.
        ShadowAlertDialog.reset();
        // The item click gets a cell view built fresh from the adapter, with the position also
        // serving as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String toastOrDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Depending on the function, a refusal comes as a dialog or as a toast; a dialog takes
        // precedence when one is present.
        return d != null ? String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()) : toast();
    }

    /**
     * Opens a fresh booking form and fills in the amount, the term in days and the rate; the
     * amount is in units of 10,000 yuan, so 100 reads back as 100万元.
     */
    private CustomStartActivity form(String money, String days, String rate) {
        CustomStartActivity a = Robolectric.buildActivity(CustomStartActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.custom_start_money)).setText(money);
        ((EditText) a.findViewById(R.id.custom_start_day)).setText(days);
        ((EditText) a.findViewById(R.id.custom_start_rates)).setText(rate);
        return a;
    }

    /** The level decides what the four functions open. */
    @Test
    public void vipHomeOpensWhatTheLevelAllows() {
        login();
        // The seed user is V2, below both the V7 booking threshold and the V5 service threshold,
        // so the first two cells refuse with a message and start nothing.
        VIPFragment low = vipHome("V2");
        tap(low, 0);
        assertEquals("“VIP订制”为V7用户专享特权,升级成为V7会员即可拥有更多会员专享特权哦！", toastOrDialog());
        tap(low, 1);
        assertEquals("V5及以上会员可享此特权,随时随地解答您的疑问.", toastOrDialog());
        assertNull(nextStarted(low.getActivity()));

        // Raising growth on the server's user record before reopening makes the level come back as
        // V7, and the four cells then open their screens in grid order.
        user().growth = 200000;
        VIPFragment v7 = vipHome("V7");
        Class<?>[] opens = {CustomStartActivity.class, CustomKeFuActivity.class, CustomMyActivity.class, CustomStateActivity.class};
        for (int i = 0; i < 4; i++) {
            tap(v7, i);
            assertEquals(opens[i].getName(), nextStarted(v7.getActivity()).getComponent().getClassName());
        }
    }

    /** Rule: with 3 bookings under review no more can be made. */
    @Test
    public void threeBookingsUnderReviewStopANewOne() {
        user().growth = 200000;
        login();
        // Three vip records owned by user 1 count as bookings under review, which reaches the cap.
        for (int i = 0; i < 3; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("kind", "vip");
            r.addProperty("user_id", "1");
            server.store().records.add(r);
        }
        VIPFragment f = vipHome("V7");
        tap(f, 0);
        // The cap is checked before the form opens, so the refusal toast appears and no activity
        // starts.
        assertEquals("处于审核状态中的预约申请最多3个", toast());
        assertNull(nextStarted(f.getActivity()));
    }

    /** A booking is confirmed, kept by the stand-in and shown in the status list. */
    @Test
    public void bookingShowsInTheStatusList() throws Exception {
        user().growth = 200000;
        login();
        // Amount 100, 180 days and 8 percent all pass the form's checks and the 90 to 720 day term
        // range seen in bookingFormChecks.
        CustomStartActivity a = form("100", "180", "8");
        // The name field is prefilled from the logged-in user's real name.
        assertEquals("张三", ((TextView) a.findViewById(R.id.custom_start_name)).getText().toString());
        a.findViewById(R.id.custom_start_switch3).performClick(); // 微信 on (电话 is on already)
        a.findViewById(R.id.custom_start_but).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String t = texts(confirm.getWindow().getDecorView());
        // The confirm dialog lists the name, amount, term, rate and each chosen channel in order,
        // followed by its buttons.
        assertTrue(t, t.contains("张三\n100万元\n180天\n8%\n电话通知\n微信通知\n取消"));
        confirm.findViewById(R.id.custom_start_dialog_sure).performClick();
        waitFor("vipcustom_apply", () -> toast().equals("恭喜预约成功，我们将尽快审核您的需求"));
        JsonObject r = server.store().records.get(server.store().records.size() - 1);
        // The record joins the channel codes, the amount with two decimals, the days and the rate.
        // With 电话 and 微信 on, the codes read 0;2; so each code is followed by a semicolon.
        assertEquals("0;2;|100.00|180|8", r.get("notification_methods").getAsString() + "|" + r.get("reservation_account").getAsString()
                + "|" + r.get("reservation_borrow_days").getAsString() + "|" + r.get("reservation_apr").getAsString());
        // Success closes the form, and the intent it queued is the status list opened next.
        assertTrue(a.isFinishing());

        CustomStateActivity s = open(nextStarted(a));
        ListView list = s.findViewById(R.id.custom_state_list);
        waitFor("vipcustom_list", () -> list.getAdapter().getCount() == 1);
        String row = rows(list);
        // The row shows the amount with two decimals, the rate and the term, and it ends with the
        // under-review status.
        assertTrue(row, row.startsWith("100.00万元  年化8%  180天\n") && row.endsWith("审核中\n"));
    }

    /** Rules: the form's checks, and the stand-in's term limit. */
    @Test
    public void bookingFormChecks() {
        user().growth = 200000;
        login();
        // Checks run in form order: the amount first, then its minimum of 50, then the term, then
        // the notification channels.
        CustomStartActivity a = form("", "", "");
        a.findViewById(R.id.custom_start_but).performClick();
        assertEquals("投资总额不许为空！", toast());
        ((EditText) a.findViewById(R.id.custom_start_money)).setText("30");
        a.findViewById(R.id.custom_start_but).performClick();
        assertEquals("投资总额不能低于50万！", toast());
        ((EditText) a.findViewById(R.id.custom_start_money)).setText("100");
        a.findViewById(R.id.custom_start_but).performClick();
        assertEquals("期限不许为空！", toast());
        ((EditText) a.findViewById(R.id.custom_start_day)).setText("60");
        ((EditText) a.findViewById(R.id.custom_start_rates)).setText("8");
        a.findViewById(R.id.custom_start_switch1).performClick(); // 电话 off: no channel
        a.findViewById(R.id.custom_start_but).performClick();
        assertEquals("请最少选择一个通知方式!", toast());
        a.findViewById(R.id.custom_start_switch2).performClick(); // 邮件
        a.findViewById(R.id.custom_start_but).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_start_dialog_sure).performClick();
        // The 60-day term passes the form, so the refusal comes in the server's reply after
        // confirming; no vip record is stored and the form stays open.
        waitFor("vipcustom_apply refused", () -> toast().equals("预约期限须在90至720天之间"));
        assertTrue(server.store().records.stream().noneMatch(r -> r.get("kind").getAsString().equals("vip")));
        assertFalse(a.isFinishing());
    }

    /** The agent's contacts, the greeting from the ID card, and calling. */
    @Test
    public void customerServiceShowsTheAgent() {
        login();
        CustomKeFuActivity a = Robolectric.buildActivity(CustomKeFuActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.custom_kefu_phone);
        // The phone field stays empty until the agent-info request returns, so its length shows
        // that the reply has arrived.
        waitFor("vipcustom_serviceinfo", () -> phone.length() > 0);
        String t = texts(a.getWindow().getDecorView());
        // The greeting is built from the user's surname and the title taken from the ID card,
        // followed by the agent's title.
        assertTrue(t, t.contains("尊敬的张先生,我是您的专属客服VIP专属客服\n") && t.contains("400-000-0000\n")
                && t.contains("lender_vip\n") && t.contains("800000000\n"));
        phone.performClick();
        Intent call = nextStarted(a);
        // Tapping the phone places a call directly instead of opening the dialer.
        assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());
        a.findViewById(R.id.custom_kefu_qq).performClick();
        // The second contact opens a web link carrying the agent number shown on screen; the third
        // launches an app by package name rather than by URL.
        assertEquals("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=800000000", nextStarted(a).getDataString());
        a.findViewById(R.id.custom_kefu_weixin).performClick();
        assertEquals("com.tencent.mm", nextStarted(a).getComponent().getPackageName());
    }

    /** The VIP loans made for the user open their detail. */
    @Test
    public void myVipLoansOpenTheirDetail() {
        // Listing user 1 as an investor of loan 102 makes it the user's only VIP loan, so the list
        // has exactly one row.
        server.store().borrow("102").invest_user_ids = "1";
        login();
        CustomMyActivity a = Robolectric.buildActivity(CustomMyActivity.class).setup().get();
        ListView list = a.findViewById(R.id.custom_my_list);
        waitFor("vipcustom_borrow", () -> list.getAdapter().getCount() == 1);
        assertEquals("房抵贷【FD20240102】\n年化9.60%  90天  借款200000.00元\n", rows(list));
        // Clicking the row opens the invest detail with the loan id as a string extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = nextStarted(a);
        assertEquals(InvestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("borrow_id"));
    }

    /** A user without a real name on file is greeted by the ID card alone. */
    @Test
    public void customerServiceGreetsAUserWithoutARealName() {
        // An empty real name leaves only the title in the greeting, with no surname before it.
        user().realname = "";
        login();
        CustomKeFuActivity a = Robolectric.buildActivity(CustomKeFuActivity.class).setup().get();
        waitFor("vipcustom_serviceinfo", () -> ((TextView) a.findViewById(R.id.custom_kefu_phone)).length() > 0);
        assertTrue(texts(a.getWindow().getDecorView()).contains("尊敬的先生,我是您的专属客服"));
    }
}

/*
 * Covers two older screens. The loan detail lists investors with masked phones behind a toggle and
 * refuses viewing when user_ids names another user. The red-bag picker accepts a bag only when its
 * minimum investment is met. moreDetail() opens the detail for loan 102 with the given user_ids.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.ralbenex.app.R;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older loan detail with its investor list and VIP gate, and the older red-bag picker. */
public class OlderInvestScreensTest extends AppTest {

    static Activity moreDetail(String userIds) {
        Intent intent = new Intent().putExtra("borrow_id", "102").putExtra("user_ids", userIds).putExtra("operate", "立即投资");
        return open(InvestMoreDetailActivity.class, intent);
    }

    @Test
    public void olderDetailListsInvestorsUnlessVipOfAnother() {
        login();
        invest(102, "800.00", server.store().now());
        // An empty user_ids means the loan is not a VIP loan, so its investors are shown.
        Activity a = moreDetail("");
        waitFor("borrow_tenderlog", () -> texts(a.getWindow().getDecorView()).contains("138****0001"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("800.00元"));
        // Tapping tv_invest_more_detail hides the investor list again.
        a.findViewById(R.id.tv_invest_more_detail).performClick();
        assertFalse(texts(a.getWindow().getDecorView()).contains("138****0001"));

        // user_ids "7" belongs to someone other than the logged-in user, so a dialog refuses the
        // view.
        moreDetail("7");
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您没有查看权限，这不是您的VIP项目！", String.valueOf(shadowOf(vip).getMessage()));
    }

    @Test
    public void olderRedBagPickerNeedsEnoughInvestment() {
        ArrayList<CommonRewardInfoBean> list = new ArrayList<>();
        // The last argument is the amount the picker compares against: 1000.00 for bag 502 and
        // 0.00 for bag 501.
        list.add(new CommonRewardInfoBean("502", "20.00", String.valueOf(server.store().now() + 86400), "", "1000.00"));
        list.add(new CommonRewardInfoBean("501", "10.00", String.valueOf(server.store().now() + 86400), "", "0.00"));
        Bundle red = new Bundle();
        red.putString("InvestMoney", "500");
        red.putSerializable("RedList", list);
        Activity a = open(ToInvestRedPacketActivity.class, new Intent().putExtra("red", red));
        ListView view = a.findViewById(R.id.redpacket_list);
        // Position 0 is bag 502, which is refused: the toast carries the required amount and the
        // screen stays open.
        view.performItemClick(null, 0, 0);
        assertEquals("1000.00", toast()); // 500 + 20 is short of 1000
        assertFalse(a.isFinishing());
        // Bag 501 needs nothing, so it comes back in the result under red/bean and the screen
        // closes.
        view.performItemClick(null, 1, 0);
        assertTrue(a.isFinishing());
        CommonRewardInfoBean chosen = (CommonRewardInfoBean) shadowOf(a).getResultIntent().getBundleExtra("red").get("bean");
        assertEquals("501", chosen.getId());
    }
}

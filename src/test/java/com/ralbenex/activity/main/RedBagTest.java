/*
 * Drives the red-bag list, the merge chooser, the merge confirmation and the merged bag's detail
 * against the server store. The @Before step adds reward 504 for user 1 and then logs in.
 * redBags() opens the list and chooser() opens the chooser overlay, and each waits until its data
 * has loaded. Tests check both the overlays shown and the rewards in the store. A preview, a
 * refused merge and a cancel must each leave the rewards unchanged.
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import com.ralbenex.AppTest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenex.app.R;
import com.ralbenex.fragment.RedBagMergeConfirmFragment;
import com.ralbenex.fragment.RedBagMergeRedBagFragment;
import com.ralbenex.fragment.RedbagMergeDetailFragment;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** My red bags, merging two of them, and the bags inside a merged one. */
public class RedBagTest extends AppTest {

    @Before
    public void secondMergeableBag() {
        // Reward 504 is worth 15.00; merged with the 10.00 bag it gives the 25.00 asserted below
        // (10.00 + 15.00).
        Store.Reward w = new Store.Reward();
        w.id = 504;
        w.user_id = 1;
        w.name = "投资红包";
        w.money = new BigDecimal("15.00");
        w.addtime = server.store().now();
        // 86400 * 30 is thirty days in seconds from the store's now, so the bag is still valid
        // when listed.
        w.timeout = w.addtime + 86400 * 30;
        server.store().rewards.add(w);
        login();
    }

    private NewPicketActivity redBags() {
        NewPicketActivity a = open(NewPicketActivity.class, new Intent("0"));
        TextView count = (TextView) a.findViewById(R.id.tvCount);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("user_rewardlist", () -> count.getText().length() > 0 && list.getAdapter().getItemCount() > 0);
        return a;
    }

    private RedBagMergeRedBagFragment chooser(NewPicketActivity a) {
        a.findViewById(R.id.rlMerge).performClick();
        // The chooser is a fragment overlay; waiting for its class avoids reading views before it
        // is attached.
        waitFor("overlay", () -> overlay(a) instanceof RedBagMergeRedBagFragment);
        RecyclerView list = (RecyclerView) overlay(a).getView().findViewById(R.id.recyclerView);
        // The chooser must list exactly the two mergeable bags before any row is clicked, so rows
        // 0 and 1 are those two.
        waitFor("can_merge list", () -> list.getAdapter().getItemCount() == 2);
        return (RedBagMergeRedBagFragment) overlay(a);
    }

    @Test
    public void mergeTwoBagsThenSeeWhatTheMergedOneHolds() {
        NewPicketActivity a = redBags();
        assertEquals("投资红包", ((TextView) a.findViewById(R.id.tv_ticket_title)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());

        RedBagMergeRedBagFragment choose = chooser(a);
        RecyclerView list = (RecyclerView) choose.getView().findViewById(R.id.recyclerView);
        row(list, 0).performClick();
        row(list, 1).performClick();
        // Picking both rows sums their amounts, 10.00 + 15.00, into the 25.00 total shown before
        // merging.
        assertTrue(texts(choose.getView()).contains("合并总额：25.00元"));
        choose.getView().findViewById(R.id.bMerge).performClick();
        waitFor("reward_mergePreview", () -> overlay(a) instanceof RedBagMergeConfirmFragment);
        assertTrue(texts(overlay(a).getView()).contains("25.00"));
        assertEquals(4, server.store().rewards.size()); // a preview merges nothing

        overlay(a).getView().findViewById(R.id.bOk).performClick();
        waitFor("reward_merge", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("合并成功", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen closes", a::isFinishing);
        // The merged bag is the last reward in the store and holds 25.00, while bag 501 is marked
        // used.
        Store.Reward merged = server.store().rewards.get(server.store().rewards.size() - 1);
        assertEquals("25.00", Store.money(merged.money));
        assertEquals(1, server.store().rewards.stream().filter(w -> w.id == 501).findFirst().get().is_use);

        NewPicketActivity again = redBags();
        // The count drops from 3 to 2 because the two merged bags are replaced by one.
        assertEquals("2", ((TextView) again.findViewById(R.id.tvCount)).getText().toString());
        RecyclerView bags = (RecyclerView) again.findViewById(R.id.recyclerView);
        int i = 0;
        while (!texts(row(bags, i)).contains("25.00")) i++;
        row(bags, i).findViewById(R.id.item_redpacket_lin).performClick();
        waitFor("overlay", () -> overlay(again) instanceof RedbagMergeDetailFragment);
        // The detail loads separately, so the wait is for 15.00; the 10.00 part and the merged
        // marker are then checked on the same text.
        waitFor("reward_mergeDetail", () -> texts(overlay(again).getView()).contains("15.00"));
        String detail = texts(overlay(again).getView());
        assertTrue(detail, detail.contains("10.00") && detail.contains("已合并"));
    }

    @Test
    public void mergeNeedsTwoBagsAndCancelMergesNothing() {
        NewPicketActivity a = redBags();
        RedBagMergeRedBagFragment choose = chooser(a);
        RecyclerView list = (RecyclerView) choose.getView().findViewById(R.id.recyclerView);
        Button merge = (Button) choose.getView().findViewById(R.id.bMerge);
        row(list, 0).performClick();
        // With one bag picked the merge button stays disabled; it is enabled only once a second
        // bag is picked.
        assertFalse(merge.isEnabled());
        row(list, 1).performClick();
        assertTrue(merge.isEnabled());
        merge.performClick();
        waitFor("reward_mergePreview", () -> overlay(a) instanceof RedBagMergeConfirmFragment);
        // Freezing 504 after the preview makes the confirm step fail on the server without
        // changing what the chooser listed.
        server.store().rewards.stream().filter(w -> w.id == 504).findFirst().get().is_freeze = 1; // frozen meanwhile
        overlay(a).getView().findViewById(R.id.bOk).performClick();
        waitFor("the refusal", () -> "该红包不可合并".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading spinner is gone
        overlay(a).getView().findViewById(R.id.bCancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(4, server.store().rewards.size());
        // Cancel leaves the store as it was: four rewards and none used.
        assertTrue(server.store().rewards.stream().allMatch(w -> w.is_use == 0));
    }

    /**
     * Narrows the result to ShadowAlertDialog so getMessage can be called without casts.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}

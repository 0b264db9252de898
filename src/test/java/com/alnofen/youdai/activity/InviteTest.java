/*
 * Seeds the store with a friend invited through the phone 13800000001 and a reward of 10 for user
 * 1. It then logs in and checks the invite screen: the person count, the reward total, the
 * registration link and its QR code bitmap, and the friend list row with the masked phone.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import com.ralbenex.AppTest;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alnofen.youdai.constants.URLConstants;
import com.ralbenex.app.R;
import com.ralbenex.stub.server.Store;
import java.math.BigDecimal;
import org.junit.Test;

import static org.junit.Assert.*;

/** The native invite screen: counts, link with QR code, and the invited friends. */
public class InviteTest extends AppTest {

    @Test
    public void linkCodeAndInvitedFriends() {
        Store st = server.store();
        // The friend is linked to the inviter through invite_user, which holds the inviter's phone
        // rather than an id, and counts as the one invited person.
        Store.User friend = new Store.User();
        friend.id = 2;
        friend.phone = "13900000002";
        friend.invite_user = "13800000001";
        friend.addtime = st.now();
        st.users.add(friend);
        // A type 1 reward of 10 for user 1 gives the 10.00 元 total.
        Store.Reward reward = new Store.Reward();
        reward.id = 505;
        reward.user_id = 1;
        reward.type = 1;
        reward.name = "邀请奖励";
        reward.money = BigDecimal.TEN;
        st.rewards.add(reward);
        login();

        InviteFriendActivity a = open(InviteFriendActivity.class, new Intent());
        TextView persons = (TextView) a.findViewById(R.id.tv_fr_invite_persons);
        waitFor("user_inviteinfo", () -> persons.getText().length() > 0);
        assertEquals("1 人", persons.getText().toString());
        assertEquals("10.00 元", ((TextView) a.findViewById(R.id.tv_fr_invite_reward)).getText().toString());
        // Only the REG_URL prefix is checked; whatever follows it is not.
        assertTrue(((TextView) a.findViewById(R.id.tv_fr_invite_url)).getText().toString().startsWith(URLConstants.REG_URL));
        ImageView code = (ImageView) a.findViewById(R.id.img_fr_invite_code);
        // The QR code is drawn as a bitmap 600 pixels wide.
        assertEquals(600, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

        a.findViewById(R.id.tv_invite_friend_hasfriend).performClick();
        // The friend list view is added on demand, so the test waits for it to exist before
        // waiting for its rows.
        waitFor("the list", () -> a.findViewById(R.id.lt_invite_friendlist) != null);
        ListView list = (ListView) a.findViewById(R.id.lt_invite_friendlist);
        waitFor("user_invitelist", () -> list.getAdapter().getCount() == 1);
        String row = texts(list.getAdapter().getView(0, null, list));
        // The phone is masked down to its first three and last two digits.
        assertTrue(row, row.contains("139******02") && row.contains("0.00"));
    }
}

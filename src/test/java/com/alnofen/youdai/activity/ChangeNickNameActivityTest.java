/*
 * Checks the nickname editor: it opens with the current nickname, saves a new one through the
 * server into the user facade and the store, shows it in the personal center, and refuses a blank
 * entry.
 */
package com.alnofen.youdai.activity;

import android.widget.EditText;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.activity.main.PersonalCenterActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ChangeNickNameActivityTest extends AppTest {

    @Test
    public void nicknameIsSetAndShownInThePersonalCenter() {
        login();
        ChangeNickNameActivity a = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        assertEquals("修改呢称", ((TextView) a.findViewById(R.id.nickname_title)).getText().toString());
        // The field starts with the stub user's nickname.
        assertEquals("理财小张", ((EditText) a.findViewById(R.id.edt_nickname)).getText().toString());
        ((EditText) a.findViewById(R.id.edt_nickname)).setText("投资达人");
        a.findViewById(R.id.image_nickname_next).performClick();
        // The facade is updated only after the user_nickname request returns, so the test waits on
        // it.
        waitFor("user_nickname", () -> "投资达人".equals(UserFacade.getInstance().getNickName()));
        assertEquals("投资达人", user().nick_name);

        // A freshly built personal center reads the nickname from the facade, so it shows the new
        // value.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(texts(center.getWindow().getDecorView()).contains("投资达人"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        login();
        ChangeNickNameActivity a = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_nickname)).setText("  ");
        a.findViewById(R.id.image_nickname_next).performClick();
        assertEquals("请填写昵称", toast());
        assertEquals("理财小张", user().nick_name);
    }
}

/*
 * Checks the profile screen. open() sets a nickname in the store, logs in and waits until the
 * screen has loaded the profile. The tests then pick an option from a list dialog and save, try
 * invalid nicknames and emergency phones, and pick an avatar from the gallery, which is cropped
 * and uploaded as a file.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DatumActivityTest extends AppTest {

    private DatumActivity open() {
        // Setting the nickname before login lets the wait below tell when the user_infodtl data
        // has reached the form.
        user().nick_name = "老王";
        login();
        final DatumActivity a = Robolectric.buildActivity(DatumActivity.class).setup().get();
        waitFor("user_infodtl", () -> "老王".equals(((EditText) a.findViewById(R.id.datum_nickname)).getText().toString()));
        return a;
    }

    @Test
    public void profileIsSavedWithAPickedOption() {
        final DatumActivity a = open();
        // The option lists arrive with the user_infocfg request, so the test keeps reopening the
        // education dialog until it holds more than one entry.
        waitFor("user_infocfg", () -> {
            a.findViewById(R.id.datum_education).performClick();
            return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() > 1;
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The text of option 1 is kept so the field, and later the saved profile, can be compared
        // with it.
        String option = picker.getListView().getItemAtPosition(1).toString();
        shadowOf(picker).clickOnItem(1);
        assertEquals(option, ((TextView) a.findViewById(R.id.datum_education)).getText().toString());
        // Picking education leaves other option fields such as income untouched.
        assertEquals("", ((TextView) a.findViewById(R.id.datum_income)).getText().toString());

        type(a, R.id.datum_nickname, "新的昵称");
        type(a, R.id.datum_urgency_name, "李四");
        type(a, R.id.datum_urgency_phone, "13900000002");
        // The save button sits in the title bar; the screen finishes once user_infoup succeeds.
        a.findViewById(R.id.tv_right).performClick();
        waitFor("user_infoup", a::isFinishing);
        assertEquals("保存成功", toast());
        Store.User u = user();
        assertEquals("新的昵称", u.nick_name);
        // The picked option and the emergency contact are saved in the profile map under
        // education, phone and linkman.
        assertEquals(option, u.profile.get("education"));
        assertEquals("13900000002", u.profile.get("phone"));
        assertEquals("李四", u.profile.get("linkman"));
    }

    @Test
    public void badNicknameOrEmergencyPhoneIsRefused() {
        DatumActivity a = open();
        // Each row holds a nickname, an emergency phone and the expected toast: a nickname the
        // screen rejects, a phone too short, and the user's own number.
        String[][] cases = {{"abc", "", "昵称格式不正确，请重新输入"}, {"老王", "12345", "紧急联系人号码格式错误，请重新输入"},
                {"老王", "13800000001", "紧急联系人不能是自己"}};
        for (String[] c : cases) {
            type(a, R.id.datum_nickname, c[0]);
            type(a, R.id.datum_urgency_phone, c[1]);
            a.findViewById(R.id.tv_right).performClick();
            // Each toast is read without waiting, so every refusal comes from the screen itself.
            assertEquals(c[2], toast());
        }
        assertFalse(a.isFinishing());
        // Since nothing was saved, the profile has no emergency phone.
        assertEquals("", user().profile.getOrDefault("phone", ""));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() {
        DatumActivity a = open();
        a.findViewById(R.id.datum_touxiang).performClick();
        // Item 0 of the avatar dialog starts a gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 选择本地图片
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content Uri comes back from the gallery, which makes the screen start a crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = nextStarted(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop Intent asks for a 320 pixel wide output.
        assertEquals(320, crop.getIntExtra("outputX", 0));
        // The cropped image comes back as a Bitmap in the data extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));

        Store.User u = user();
        // The upload sets a non-empty avatar path in the store that the facade also holds.
        waitFor("file_upload", () -> u.app_litpic.length() > 0 && u.app_litpic.equals(UserFacade.getInstance().getAppLitpic()));
        assertTrue(u.app_litpic.endsWith(".jpg"));
        // The store keeps the uploaded bytes, and at least one stored file is non-empty.
        assertTrue(server.store().files.values().stream().anyMatch(b -> b.length > 0));
    }
}

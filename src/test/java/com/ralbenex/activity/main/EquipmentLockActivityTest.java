/*
 * Exercises the device-lock screens against the test server's store. Each test logs a user in
 * under a fixed device id, then drives the lock switch, the recent-logins list and the
 * trusted-device list through clicks and dialogs. It checks both what the screens show and the
 * Store.User fields the server changes. logIn swaps the static QtydAndroidCache.deviceId before
 * calling login(), so the login is made under that id. restoreDeviceId puts the saved value back
 * so the shared static does not leak into later test classes.
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.stub.server.Store;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EquipmentLockActivityTest extends AppTest {

    /**
     * The store record the server updates; assertions read is_lock, devices and device_names
     * straight from it instead of through the UI.
     */
    Store.User user;
    /**
     * Holds the deviceId found before the test so that restoreDeviceId can put it back, since
     * QtydAndroidCache.deviceId is static and outlives the test.
     */
    String androidId;

    @Before
    public void logIn() {
        androidId = QtydAndroidCache.deviceId;
        QtydAndroidCache.deviceId = "9774d56d682e549c"; // a phone with an ANDROID_ID: the device key is not the model
        user = user();
        login();
    }

    @After
    public void restoreDeviceId() {
        QtydAndroidCache.deviceId = androidId;
    }

    @Test
    public void switchesTheLockOnAndOffAndShowsRecentDevices() {
        EquipmentLockActivity a = open(EquipmentLockActivity.class, new Intent().putExtra("code", "1"));
        // The switch is clicked only once lockState is 2 after the device_isOpen request, so the
        // click acts on the state loaded from the server rather than on the activity's initial
        // one.
        waitFor("device_isOpen", () -> a.lockState == 2);
        a.findViewById(R.id.equipment_switch).performClick();
        // Turning the lock on is checked on both sides: is_lock becomes 1 in the store and the
        // device list holds exactly one row, matching the single entry asserted in user.devices.
        waitFor("device_powerSwitch on", () -> user.is_lock == 1 && ((ListView) a.findViewById(R.id.equipment_list)).getAdapter().getCount() == 1);
        assertEquals(1, user.devices.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.equipment_passed).getVisibility());

        a.findViewById(R.id.equipment_recently).performClick();
        // The recent-logins screen is opened from the intent the lock screen itself started, so
        // its extras are the ones the activity under test supplies.
        EquipmentRecentlyActivity recent = open(EquipmentRecentlyActivity.class, nextStarted(a));
        ListView list = recent.findViewById(R.id.recently_list);
        waitFor("device_loginLogList", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The single row has to show the store's last_login_device together with the local-device
        // marker text.
        assertTrue(texts(row).contains(user.last_login_device));
        assertTrue(texts(row).contains("(本机)"));

        // With the lock on, a click does not switch it off directly: it raises a confirmation
        // dialog. Only its negative button sends device_powerSwitch off, after which is_lock
        // returns to 0 and the trusted-device entry is hidden again.
        a.findViewById(R.id.equipment_switch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("关闭之后"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("device_powerSwitch off", () -> user.is_lock == 0);
        assertEquals(View.GONE, a.findViewById(R.id.equipment_passed).getVisibility());
    }

    @Test
    public void offlineButtonEndsTheOtherSessions() {
        // Turns the lock on and adds a second session named PC beside the one logIn opened. The
        // size check confirms exactly two sessions exist before the screen loads.
        user.is_lock = 1;
        server.store().login(user, "PC");
        assertEquals(2, server.store().sessions.size());
        // The log entry is inserted at index 0 so it becomes row 0 of the list; its login_port
        // "pc" is the text the row is expected to show.
        user.logins.add(0, com.google.gson.JsonParser.parseString(
                "{\"device_name\":\"PC\",\"login_ip\":\"10.0.0.2\",\"login_port\":\"pc\",\"login_time\":1700000000}").getAsJsonObject());
        EquipmentLockActivity a = open(EquipmentLockActivity.class, new Intent().putExtra("code", "0"));
        ListView list = a.findViewById(R.id.equipment_list);
        waitFor("device_loginLogList", () -> list.getAdapter().getCount() == 2);
        View pc = list.getAdapter().getView(0, null, list);
        assertTrue(texts(pc).contains("下线") && texts(pc).contains("pc"));
        assertEquals(R.drawable.equipment_pc, shadowOf(((ImageView) pc.findViewById(R.id.item_equipment_img)).getDrawable()).getCreatedFromResId());
        // The offline button of the PC row sends device_offAssembly; success is seen as the store
        // dropping from two sessions to one.
        pc.findViewById(R.id.item_equipment_xia).performClick();
        waitFor("device_offAssembly", () -> server.store().sessions.size() == 1);
    }

    @Test
    public void renamesAndDeletesTrustedDevices() {
        // The row order follows the order of adding: the current id becomes row 0, which is
        // renamed, and "Mi 6" becomes row 1, which is deleted.
        user.is_lock = 1;
        user.devices.add(QtydAndroidCache.deviceId);
        user.devices.add("Mi 6");
        EquipmentPassedActivity a = Robolectric.buildActivity(EquipmentPassedActivity.class).setup().get();
        ListView list = a.findViewById(R.id.passed_list);
        waitFor("device_list", () -> list.getAdapter().getCount() == 2);

        // A row click opens an item chooser: item 0 leads to the rename dialog and item 1 to the
        // delete confirmation.
        shadowOf(list).performItemClick(0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.device_log_name)).setText("我的平板");
        rename.findViewById(R.id.device_log_sure).performClick();
        waitFor("device_upName", () -> "我的平板".equals(user.device_names.get(QtydAndroidCache.deviceId)));
        // Waiting on the store alone is not enough, because the list shows the new name only once
        // it has been loaded again.
        waitFor("the list reloaded", () -> rows(list).contains("我的平板"));

        shadowOf(list).performItemClick(1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除后，在Mi 6上登录时，需要输入手机验证码！", shadowOf(delete).getMessage().toString());
        delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Deletion is confirmed with the negative button, and it has to leave one trusted device
        // both in the store and in the list.
        waitFor("device_del", () -> user.devices.size() == 1 && list.getAdapter().getCount() == 1);
        UserFacade.getInstance().clearUser();
        login(); // the renamed device is still trusted: no sms code asked
    }
}

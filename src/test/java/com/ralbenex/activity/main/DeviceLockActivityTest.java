/*
 * Tests the device-lock login. lockScreen() turns the lock on for the seed user, logs in on this
 * device, and expects that login to finish without a session and hand the phone number to
 * DeviceLockActivity. It then asks for an sms code there. The tests submit the stub server's last
 * code or a wrong one, show the warning about a last login from another device, and cover an sms
 * send refused for an unknown number.
 */
package com.ralbenex.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.newactivity.login.LoginActivityTest;
import com.ralbenex.stub.server.Store;
import com.ralbenex.stub.server.StubServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DeviceLockActivityTest extends AppTest {

    /**
     * The seed user's phone number.
     */
    static final String PHONE = "13800000001";

    /** Device lock on: logging in on this (new) device leads to the sms step; the code is asked for. */
    DeviceLockActivity lockScreen() {
        // Turning the lock on makes a login from a device the user has not registered stop at the
        // sms step.
        server.store().userByPhone(PHONE).is_lock = 1;
        LoginActivity login = LoginActivityTest.login(null, PHONE, "abc123");
        waitFor("user_login", login::isFinishing);
        // The login screen closes without creating a session; the session only starts after the
        // code.
        assertFalse(UserFacade.getInstance().isLoggedIn());
        Intent intent = nextStarted(login);
        assertEquals(PHONE, intent.getStringExtra("mobile"));
        DeviceLockActivity lock = open(DeviceLockActivity.class, intent);
        // The send-code button; the wait ends on the sent toast.
        lock.findViewById(R.id.device_loce_but).performClick();
        waitFor("sms_send", () -> "短信已发送,请注意查收！".equals(toast()));
        return lock;
    }

    @Test
    public void newDeviceLogsInWithTheSmsCode() {
        DeviceLockActivity lock = lockScreen();
        ((EditText) lock.findViewById(R.id.device_loce_ed)).setText(StubServer.lastSmsCode(PHONE));
        lock.findViewById(R.id.device_loce_submit).performClick();
        waitFor("user_login with code", () -> UserFacade.getInstance().isLoggedIn());
        Store.User user = server.store().userByPhone(PHONE);
        // A correct code registers this device on the user, making it the only one.
        assertEquals(1, user.devices.size());
        Intent next = nextStarted(lock);
        assertEquals(EquipmentLockActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is started with code "1".
        assertEquals("1", next.getStringExtra("code"));
    }

    @Test
    public void aLastLoginFromAnotherDeviceIsShownAsAWarning() {
        Store.User user = server.store().userByPhone(PHONE);
        // A previous login recorded from another device, named PC, which the warning must mention.
        user.logins.add(com.google.gson.JsonParser.parseString("{\"device_name\":\"PC\",\"device_id\":\"PC\",\"login_time\":1700000000}")
                .getAsJsonObject());
        user.last_login_device = "PC";
        user.last_login_time = 1700000000;
        DeviceLockActivity lock = lockScreen();
        ((EditText) lock.findViewById(R.id.device_loce_ed)).setText(StubServer.lastSmsCode(PHONE));
        lock.findViewById(R.id.device_loce_submit).performClick();
        waitFor("user_login with code", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("您的账户于"));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("在PC设备上登录"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 忽略
        // The start happens only after the dialog's button, so it is awaited, not read at once.
        assertEquals(EquipmentLockActivity.class.getName(), awaitStarted(lock).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        DeviceLockActivity lock = lockScreen();
        ((EditText) lock.findViewById(R.id.device_loce_ed)).setText("000000".equals(StubServer.lastSmsCode(PHONE)) ? "000001" : "000000");
        // Any code that differs from the last one sent; the expression chooses between two values
        // so it never equals it.
        lock.findViewById(R.id.device_loce_submit).performClick();
        waitFor("user_login with code", () -> "短信验证码错误".equals(toast()));
        assertFalse(UserFacade.getInstance().isLoggedIn());
        // A refused code registers no device.
        assertTrue(server.store().userByPhone(PHONE).devices.isEmpty());
    }

    @Test
    public void aRefusedSmsSendSaysWhyAndHidesTheLoading() {
        // Opened directly with a number the stub server does not know, skipping the login flow.
        DeviceLockActivity lock = open(DeviceLockActivity.class, new Intent().putExtra("mobile", "13900000009"));
        lock.findViewById(R.id.device_loce_but).performClick();
        waitFor("sms_send refused", () -> "该手机号未注册".equals(toast()));
        // The loading dialog shown for the send must be hidden again after the refusal.
        assertFalse(lock.loadingDialog.isShowing());
    }
}

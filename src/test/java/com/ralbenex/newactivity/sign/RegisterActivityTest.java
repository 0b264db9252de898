/*
 * Checks registration in two steps. RegisterActivity takes the phone, the SMS code and the
 * agreement, and RegisterSecontActivity takes the password twice. Success registers the user and
 * logs in, then shows either OkRegisterActivity, which opens the main screen after a delay, or
 * WanLiActivity when the registration's rank is a winning rank. stepOne must run before stepTwo,
 * because it sends the code that stepTwo types.
 */
package com.ralbenex.newactivity.sign;

import android.content.Intent;
import com.alnofen.youdai.activity.WanLiActivity;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.stub.server.StubServer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class RegisterActivityTest extends AppTest {

    static final String PHONE = "13900000002";

    /** Step 1 from the login screen's link, up to the code the stand-in sent. */
    static RegisterActivity stepOne(String phone) {
        // stepOne starts from the login screen's register link.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class, nextStarted(login));
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.tv_out_time).performClick();
        waitFor("sms_send", () -> StubServer.lastSmsCode(phone) != null);
        return reg;
    }

    static RegisterSecontActivity stepTwo(RegisterActivity reg, String code, String password) {
        type(reg, R.id.dynamiccode, code);
        // The agreement must be checked, or step one stops with the 请先阅读并同意协议 toast, as the
        // step-one test shows.
        reg.findViewById(R.id.check_agreement).performClick();
        reg.findViewById(R.id.register_btn).performClick();
        RegisterSecontActivity second = open(RegisterSecontActivity.class, nextStarted(reg));
        type(second, R.id.et_password1, password);
        type(second, R.id.et_password2, password);
        second.findViewById(R.id.btn_register).performClick();
        return second;
    }

    @Test
    public void registersWithTheSmsCodeThenLogsInAgain() {
        RegisterSecontActivity second = stepTwo(stepOne(PHONE), StubServer.lastSmsCode(PHONE), "pass123");
        // One wait covers both requests, registration then login, which end with the second screen
        // closing.
        waitFor("user_reg, user_login", second::isFinishing);
        assertEquals("pass123", server.store().userByPhone(PHONE).password);
        assertEquals(PHONE, UserFacade.getInstance().getUsername());

        OkRegisterActivity ok = open(OkRegisterActivity.class, nextStarted(second));
        assertTrue(texts(ok.getWindow().getDecorView()).contains("注册成功"));
        // Advancing the main looper five seconds lets the success screen's delayed move to the
        // main screen happen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent main = nextStarted(ok);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("tabHost"));

        // Logging out and back in checks that the new password works for an ordinary login.
        UserFacade.getInstance().logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("user_login", login::isFinishing);
        assertTrue(UserFacade.getInstance().isLoggedIn());
    }

    @Test
    public void theSuccessScreenStillOpensTheMainScreenAfterTheUserComesBack() {
        org.robolectric.android.controller.ActivityController<OkRegisterActivity> c = Robolectric.buildActivity(OkRegisterActivity.class).setup();
        c.pause().stop().restart().start().resume(); // the home button, then back to the app
        // The delayed move must still fire after the pause, stop and resume.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
    }

    @Test
    public void aWinningRankOfTheCampaignOpensTheCashBackScreen() {
        server.store().tenthousand_ranks.add(2); // the seed holds one user: this registration ranks 2nd
        RegisterSecontActivity second = stepTwo(stepOne(PHONE), StubServer.lastSmsCode(PHONE), "pass123");
        waitFor("user_reg, user_login", second::isFinishing);
        WanLiActivity won = open(nextStarted(second));
        // The rank in the message is the user count once the new user is added: one seeded user
        // plus this one gives 2.
        assertTrue(texts(won.getWindow().getDecorView()).contains("恭喜您成为第2位注册用户,获得1万元返现"));
    }

    @Test
    public void stepOneChecksPhoneCodeAndAgreement() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        // Seven digits fail the phone check before the code is looked at.
        type(reg, R.id.et_register_phone, "1380000");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入正确的手机号码", toast());
        type(reg, R.id.et_register_phone, PHONE);
        // A three-digit code is refused as bad input, while the six-digit one below passes on to
        // the agreement check.
        type(reg, R.id.dynamiccode, "123");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("输入的数据有误", toast());
        type(reg, R.id.dynamiccode, "123456");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("请先阅读并同意协议", toast());
        // None of the three refusals may start step two.
        assertNull(nextStarted(reg));
    }

    @Test
    public void stepTwoRefusesShortPasswordAndWrongSmsCode() {
        RegisterActivity reg = stepOne(PHONE);
        // stepOne runs before the code is read, so the wrong code is chosen against the code just
        // sent: 000001 if that is 000000, else 000000. The five-character password is refused on
        // the screen first.
        RegisterSecontActivity second = stepTwo(reg, "000000".equals(StubServer.lastSmsCode(PHONE)) ? "000001" : "000000", "12345");
        assertEquals("密码格式不正确，请输入6-16位字母和数字", toast());
        type(second, R.id.et_password1, "pass123");
        type(second, R.id.et_password2, "pass123");
        second.findViewById(R.id.btn_register).performClick();
        waitFor("user_reg", () -> "短信验证码错误".equals(toast()));
        // The refused registration must leave no user with this phone and keep the screen open.
        assertNull(server.store().userByPhone(PHONE));
        assertFalse(second.isFinishing());
    }
}

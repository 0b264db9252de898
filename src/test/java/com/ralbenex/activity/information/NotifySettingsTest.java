/*
 * Tests the notification settings screens. Each channel screen loads the seed user's stored
 * settings, ticks a box per stored item, and on save writes the ticked item codes, comma-joined,
 * into the user's msg_settings map under that channel's key. open() waits until a box known to be
 * on shows as ticked, save() waits for the success toast, and stored() reads the stub store's map.
 * Each test toggles single boxes, labels or a group's select-all button and then compares the
 * saved string.
 */
package com.ralbenex.activity.information;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The notification menu and the four channel screens (sms, app push, email, WeChat). */
public class NotifySettingsTest extends AppTest {

    /**
     * A box counts as ticked only when its drawable came from check_box_checked; any other image
     * reads as unticked.
     */
    static boolean ticked(Activity a, int imageId) {
        ImageView v = (ImageView) a.findViewById(imageId);
        return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.check_box_checked;
    }

    /** Starts the screen and waits until its stored settings (one of them known to be on) are ticked. */
    static <T extends Activity> T open(Class<T> c, Intent intent, int tickedImage) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // The settings arrive asynchronously, so the wait ends only once that box is ticked.
        waitFor("message_settingsPerChannel", () -> ticked(a, tickedImage));
        return a;
    }

    void save(Activity a, int saveId) {
        // Clears earlier toasts, so a stale 保存成功 cannot end the wait before this save answers.
        ShadowToast.reset();
        a.findViewById(saveId).performClick();
        waitFor("保存成功", () -> "保存成功".equals(toast()));
    }

    String stored(String channel) {
        return user().msg_settings.get(channel);
    }

    @Test
    public void smsNoticesTurnedOffStayOffWhenReopened() {
        login();
        InformManageActivity menu = Robolectric.buildActivity(InformManageActivity.class).setup().get();
        assertTrue(texts(menu.getWindow().getDecorView()).contains("短信通知"));
        menu.findViewById(R.id.news_sms).performClick();
        Intent next = nextStarted(menu);
        assertEquals(SmsActivity.class.getName(), next.getComponent().getClassName());

        // The sms screen is started from the very intent the menu sent.
        SmsActivity sms = open(SmsActivity.class, next, R.id.informcation_sms_capital_repayment_image);
        assertTrue(ticked(sms, R.id.informcation_sms_capital_invest_image)); // the seed user has the capital notices on
        // Tapping the label toggles its box the same as tapping the image: the cash box reads
        // unticked after reopening.
        sms.findViewById(R.id.informcation_sms_capital_cash_text).performClick();
        sms.findViewById(R.id.informcation_sms_capital_invest_image).performClick();
        save(sms, R.id.information_sms_save);
        // Unticking cash and invest leaves two codes, listed in ascending order.
        assertEquals("537201,537203", stored("537"));
        sms.findViewById(R.id.information_sms_back).performClick();
        assertTrue(sms.isFinishing());

        // Reopening with the same intent reads back the saved values, not the seed.
        SmsActivity again = open(SmsActivity.class, next, R.id.informcation_sms_capital_repayment_image);
        assertFalse(ticked(again, R.id.informcation_sms_capital_cash_image));
        assertFalse(ticked(again, R.id.informcation_sms_capital_invest_image));
        assertTrue(ticked(again, R.id.informcation_sms_capital_recharge_image));
        assertTrue(ticked(again, R.id.information_sms_capital_image)); // the group is on while any of it is

        menu.findViewById(R.id.news_back).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void selectAllFillsAGroupOrClearsAFullOne() {
        login();
        SmsActivity sms = open(SmsActivity.class, new Intent(), R.id.informcation_sms_capital_repayment_image);
        Button capitalAll = (Button) sms.findViewById(R.id.information_sms_capital_selectall);
        // Fully white text marks a group whose items are all on.
        assertEquals(0xffffffff, capitalAll.getCurrentTextColor()); // a full group shows its button on
        // On a full group, select-all clears every box, the group box included.
        capitalAll.performClick();
        assertFalse(ticked(sms, R.id.informcation_sms_capital_repayment_image));
        assertFalse(ticked(sms, R.id.information_sms_capital_image));
        // Ticking one item turns the group box back on, and the button leaves its all-on colour.
        sms.findViewById(R.id.informcation_sms_capital_recharge_image).performClick();
        assertTrue(ticked(sms, R.id.information_sms_capital_image));
        assertNotEquals(0xffffffff, capitalAll.getCurrentTextColor());
        capitalAll.performClick(); // partly on: all on
        assertTrue(ticked(sms, R.id.informcation_sms_capital_cash_image));
        sms.findViewById(R.id.information_sms_safety_selectall).performClick();
        assertTrue(ticked(sms, R.id.informcation_sms_safety_change_pay_pwd_image));
        save(sms, R.id.information_sms_save);
        // Four capital codes plus the two safety codes that select-all added, in ascending order.
        assertEquals("537201,537202,537203,537204,537401,537402", stored("537"));
    }

    @Test
    public void appPushNoticesAreSaved() {
        login();
        InformManageActivity menu = Robolectric.buildActivity(InformManageActivity.class).setup().get();
        menu.findViewById(R.id.news_app).performClick();
        Intent next = nextStarted(menu);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        AppActivity app = open(AppActivity.class, next, R.id.informcation_app_capital_cash_image);
        // One toggle in the capital group, then the whole other group turned on.
        app.findViewById(R.id.informcation_app_capital_repayment_image).performClick();
        app.findViewById(R.id.information_app_other_selectall).performClick();
        assertTrue(ticked(app, R.id.informcation_app_other_reward_image));
        save(app, R.id.information_app_save);
        // The resulting codes; the other group's reward box was checked as ticked above.
        assertEquals("562202,562203,562204,562601", stored("562"));
    }

    @Test
    public void emailNoticesAreSaved() {
        login();
        EmailActivity email = open(EmailActivity.class, new Intent(), R.id.informcation_email_capital_cash_image);
        // The warn group is turned on and the invest label toggled before saving.
        email.findViewById(R.id.information_email_warn_selectall).performClick();
        email.findViewById(R.id.informcation_email_capital_invest_text).performClick();
        save(email, R.id.information_email_save);
        assertEquals("538201,538202,538203,538301,538302", stored("538"));
    }

    @Test
    public void weChatNoticesAreSaved() {
        login();
        WeinxinActivity weixin = open(WeinxinActivity.class, new Intent(), R.id.informcation_weixin_capital_cash_image);
        assertTrue(texts(weixin.getWindow().getDecorView()).contains("微信通知"));
        // Select-all on the capital group, then the coupon box; after saving only one code is
        // left.
        weixin.findViewById(R.id.information_weixin_capital_selectall).performClick();
        weixin.findViewById(R.id.informcation_weixin_warn_coupon_image).performClick();
        save(weixin, R.id.information_weixin_save);
        assertEquals("561302", stored("561"));
    }
}

/*
 * Checks the daily sign-in button in the header row of the repayment calendar against the server's
 * user record. A first tap signs in and adds growth and points; a second tap the same day is
 * refused on the device. The server refuses a stale screen and a user without a real name.
 * calendarSignStatus builds the fragment and waits until the calendar data has filled the header's
 * day text, so the button's label reflects the server before it is tapped.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import com.ralbenex.AppTest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** The daily sign-in in the repayment calendar's header. */
public class SignInTest extends AppTest {

    private TextView calendarSignStatus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RepaymentCalendarFragment calendar = new RepaymentCalendarFragment();
        calendar.show(host);
        waitFor("the calendar", () -> calendar.getView() != null);
        // The header with the sign-in status and the day is row 0 of the RecyclerView.
        RecyclerView list = (RecyclerView) calendar.getView().findViewById(R.id.listView);
        TextView status = (TextView) row(list, 0).findViewById(R.id.home_repaycalendar_insign_status);
        TextView day = (TextView) row(list, 0).findViewById(R.id.tvTodayMark);
        waitFor("repayment_calendar", () -> day.getText().length() > 0);
        return status;
    }

    @Test
    public void signInOnceADay() {
        login();
        TextView status = calendarSignStatus();
        assertEquals("签到", status.getText().toString());
        status.performClick();
        waitFor("puser_insign", () -> "签到成功".equals(toast()));
        assertEquals("已签到", status.getText().toString());
        assertEquals(1, user().insigns.size());
        // Growth and usable points after one sign-in, as the server's reward leaves them for this
        // user.
        assertEquals(605, user().growth);
        assertEquals(130, user().point_useful);

        status.performClick(); // a second sign-in the same day
        // The toast is read at once, without waiting for an answer, and the sign-in count stays at
        // 1, so no second sign-in is recorded.
        assertEquals("已签到", toast());
        assertEquals(1, user().insigns.size());
    }

    @Test
    public void refusedSignIns() {
        login();
        user().insigns.add(server.store().now()); // signed today on another device: this screen does not know yet
        TextView status = calendarSignStatus();
        // Setting the local flag to "0" makes the screen send the request anyway, so the server's
        // refusal can be checked.
        UserFacade.getInstance().getUserEntity().insign_flg = "0";
        status.performClick();
        waitFor("puser_insign", () -> "今日已签到".equals(toast()));
        assertEquals(1, user().insigns.size());

        // With no sign-in today and no real name, the server refuses for the missing real name and
        // records nothing.
        user().insigns.clear();
        user().realname = null;
        status.performClick();
        waitFor("puser_insign", () -> "未实名,请去实名认证".equals(toast()));
        assertTrue(user().insigns.isEmpty());
    }
}

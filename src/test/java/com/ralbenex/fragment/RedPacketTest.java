/*
 * Opens the coupon fragment on a bare activity and checks its tabs: their titles and colours,
 * switching to the third tab and its one coupon, the redeem button leading to the exchange page,
 * and the back button removing the fragment. It waits on views the server's answers fill in,
 * because each tab loads its list separately.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.AppTest;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alnofen.youdai.activity.RedpacketExchangeActivity;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** The tabbed coupons (现金券 / 红包券 / 年化券) and the way to redeem a code. */
public class RedPacketTest extends AppTest {

    @Test
    public void tabsShowEachKindAndRedeemOpensTheExchangePage() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketFragment coupons = new RedPacketFragment();
        // open() puts the fragment over the host activity. The back click at the end is expected
        // to remove it again, leaving no overlay.
        coupons.open(host);
        // A non-empty cash total shows that the first tab's data has arrived.
        waitFor("the cash total", () -> {
            TextView total = (TextView) host.findViewById(R.id.pb_redbag_all_money);
            return total != null && total.getText().length() > 0;
        });
        ViewGroup tabs = (ViewGroup) coupons.getView().findViewById(R.id.indicator);
        // The tab titles are read in order, each followed by a newline.
        assertEquals("现金券\n红包券\n年化券\n", texts(tabs));
        // The selected tab's title is red and the others are black, as the checks after the switch
        // to tab 2 confirm.
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());

        tabs.getChildAt(2).performClick();
        waitFor("the rate coupon tab", () -> ((ViewPager) coupons.getView().findViewById(R.id.viewPager)).getCurrentItem() == 2);
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(2).findViewById(R.id.tvTitle)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
        // The rate-coupon list exists only once its page is built and is filled by its own
        // user_coupon request, which returns one coupon.
        waitFor("user_coupon", () -> host.findViewById(R.id.lv_vouchers) != null
                && ((android.widget.ListView) host.findViewById(R.id.lv_vouchers)).getAdapter().getCount() == 1);

        coupons.getView().findViewById(R.id.redpacket_duihuan).performClick();
        Intent redeem = nextStarted(host);
        assertEquals(RedpacketExchangeActivity.class.getName(), redeem.getComponent().getClassName());
        WebView page = open(redeem).findViewById(R.id.webviewfragment_webview); // the platform's redeem page
        // Only the prefix is compared: the page must be the exchange page under the mobile base
        // URL, whatever parameters follow.
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().startsWith(AndroidConfig.MOBILE_BASE_URL + "user_center/exchange"));
        coupons.getView().findViewById(R.id.rl_back_mycoupon).performClick();
        waitFor("back", () -> overlay(host) == null);
    }
}

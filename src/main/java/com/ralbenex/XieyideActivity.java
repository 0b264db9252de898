/*
 * Shows the loan agreement of a tender. The "user_id", "borrow_id" and "tender_id" extras become
 * query parameters of the platform's protocol/loan address. SignYunHeTongActivity.showPage sets
 * the title and loads that address in the web view. The only action is closing the screen.
 */
package com.ralbenex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the loan agreement of a tender. Extras: "user_id", "borrow_id" and "tender_id".
 */
public class XieyideActivity extends Activity {
    @BindView(R.id.yunng_band_back_icon)
    TextView yunngBandBackIcon;
    @BindView(R.id.yung_band_tx_back)
    RelativeLayout yungBandTxBack;
    @BindView(R.id.yung_band_kiting_name)
    TextView yungBandKitingName;
    @BindView(R.id.yung_rl_title_main)
    RelativeLayout yungRlTitleMain;
    @BindView(R.id.xieyi_webview)
    WebView xieyiWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyide);
        ButterKnife.bind(this);
        // Each id is encoded before it goes into the query string. The keys must match the extras
        // the caller sets.
        SignYunHeTongActivity.showPage(yunngBandBackIcon, yungBandKitingName, "借款协议", xieyiWebview,
                AndroidConfig.MOBILE_BASE_URL + "protocol/loan?user_id="
                + Uri.encode(getIntent().getStringExtra("user_id"))
                + "&borrow_id=" + Uri.encode(getIntent().getStringExtra("borrow_id"))
                + "&tender_id=" + Uri.encode(getIntent().getStringExtra("tender_id")));
    }

    /** Every bound view comes here; only the back views close the page. */
    public void onViewClicked(View view) {
        // Only the back icon and the back bar close the screen. Clicks on any other id fall
        // through the switch and do nothing.
        switch (view.getId()) {
            case R.id.yunng_band_back_icon:
            case R.id.yung_band_tx_back:
                finish();
                break;
        }
    }
}

/*
 * Shows a signed contract for reading. The YunHeTong "view" address is built from the "token" and
 * "contractId" extras, and SignYunHeTongActivity.showPage sets the title bar and loads that page
 * in the web view.
 */
package com.ralbenex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows a signed e-contract (YunHeTong). Extras: "token" and "contractId", from
 * borrow_contractDownloading.
 */
public class JUmpActivity extends Activity {
    @BindView(R.id.yunng_band_back_icon)
    TextView yunngBandBackIcon;
    @BindView(R.id.yung_band_tx_back)
    RelativeLayout yungBandTxBack;
    @BindView(R.id.yung_band_kiting_name)
    TextView yungBandKitingName;
    @BindView(R.id.yung_rl_title_main)
    RelativeLayout yungRlTitleMain;
    @BindView(R.id.yunong_webview)
    WebView yunongWebview;
    @BindView(R.id.activity_jump)
    LinearLayout activityJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        ButterKnife.bind(this);
        // Both extras are passed through Uri.encode, so characters such as & or = inside them
        // cannot split the query into extra parameters.
        SignYunHeTongActivity.showPage(yunngBandBackIcon, yungBandKitingName, "查看合同", yunongWebview,
                SignYunHeTongActivity.YUNHETONG_URL + "view?token="
                + Uri.encode(getIntent().getStringExtra("token"))
                + "&contract_id=" + Uri.encode(getIntent().getStringExtra("contractId")));
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onViewClicked() {
        finish();
    }
}

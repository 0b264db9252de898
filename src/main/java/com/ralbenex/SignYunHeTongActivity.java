/*
 * Opens the YunHeTong signing page for a tender. The "token", "conttract" and "tender_id" extras
 * become query parameters of the "sign" address. showPage then sets up the title bar and the web
 * view and loads that address. JUmpActivity and XieyideActivity use showPage in the same way.
 */
package com.ralbenex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.IconFontUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Signs the e-contract (YunHeTong) of a tender. Extras: "token", "conttract" (sic) and
 * "tender_id", from borrow_yunHeTong.
 */
public class SignYunHeTongActivity extends Activity {
    /** The YunHeTong pages, served under the platform's mobile site. */
    static final String YUNHETONG_URL = AndroidConfig.MOBILE_BASE_URL + "yunhetong/";

    @BindView(R.id.yunhetong_band_back_icon)
    TextView yunhetongBandBackIcon;
    @BindView(R.id.yunhetong_band_tx_back)
    RelativeLayout yunhetongBandTxBack;
    @BindView(R.id.yunhetong_band_kiting_name)
    TextView yunhetongBandKitingName;
    @BindView(R.id.yunhetong_rl_title_main)
    RelativeLayout yunhetongRlTitleMain;
    @BindView(R.id.yunhetong_webview)
    WebView yunhetongWebview;
    @BindView(R.id.yunhetong_activity_my_test_jump)
    LinearLayout yunhetongActivityMyTestJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_yunhetong);
        ButterKnife.bind(this);
        // Each extra is encoded, so a value like "a&b" goes out as "a%26b" and stays one
        // parameter. The extra keys must match what the caller puts in.
        String url = YUNHETONG_URL + "sign?token=" + Uri.encode(getIntent().getStringExtra("token"))
                + "&contract_id=" + Uri.encode(getIntent().getStringExtra("conttract"))
                + "&tender_id=" + Uri.encode(getIntent().getStringExtra("tender_id"));
        showPage(yunhetongBandBackIcon, yunhetongBandKitingName, "签署合同", yunhetongWebview, url);
    }

    /** Sets the title bar, then loads url with scripts on, keeping links inside the view. */
    static void showPage(TextView backIcon, TextView title, String titleText, WebView webView, String url) {
        // The back icon is a glyph of the icon font, so the font must be set before it shows
        // correctly.
        backIcon.setTypeface(IconFontUtil.getTypeface());
        title.setText(titleText);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is turned on for pages that keep data in localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient, links the page follows open inside this web view instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded only after all settings are applied, so they hold for the first
        // request.
        webView.loadUrl(url);
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onViewClicked(View view) {
        finish();
    }
}

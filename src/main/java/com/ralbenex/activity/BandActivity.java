/*
 * Shows a page for binding a bank card, with its address and title taken from the caller's "url"
 * and "title" extras. Clicking band_tx_ftyj sets RESULT_OK before closing. Clicks on any other
 * view close the screen without setting a result, so the caller gets Activity's default cancelled
 * result.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Bank-card binding page. Extras: "url" (the page) and "title". The button below the page
 * confirms: the screen closes with RESULT_OK.
 */
public class BandActivity extends Activity {
    @BindView(R.id.band_back_icon)
    TextView bandBackIcon;
    @BindView(R.id.band_tx_back)
    RelativeLayout bandTxBack;
    @BindView(R.id.band_kiting_name)
    TextView bandKitingName;
    @BindView(R.id.rl_title_main)
    RelativeLayout rlTitleMain;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.band_tx_ftyj)
    Button bandTxFtyj;
    @BindView(R.id.activity_band)
    LinearLayout activityBand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band);
        ButterKnife.bind(this);
        // The back icon is drawn from the icon font, so it needs that typeface.
        bandBackIcon.setTypeface(IconFontUtil.getTypeface());
        bandKitingName.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webview.getSettings();
        // Scripts are on so the page can run; DOM storage is left at its default here.
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onViewClicked(View view) {
        // Only this button marks the binding as confirmed; every path still ends in finish().
        if (view.getId() == R.id.band_tx_ftyj) {
            setResult(RESULT_OK);
        }
        finish();
    }
}

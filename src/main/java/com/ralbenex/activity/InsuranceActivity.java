/*
 * Shows an HTML page bundled with the app in a WebView, below a title bar whose left area closes
 * the screen. onCreate loads the page, makes the back icon and text visible, and registers the
 * activity as the left container's click listener. onClick finishes the activity only for that
 * container's id.
 */
package com.ralbenex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.qbc.QtydFragmentActivity;

public class InsuranceActivity extends QtydFragmentActivity implements View.OnClickListener {
    private WebView webView;
    private IconView iconLeft;
    private TextView tvLeft;
    private TextView titleTv;
    private LinearLayout llLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        StatusBarUtils.setStatusBar(this);
        webView = (WebView) findViewById(R.id.webview);
        // This file URL reads the page from the app's packaged assets folder.
        webView.loadUrl("file:///android_asset/insurance/insurance.html");

        iconLeft = (IconView) findViewById(R.id.icon_left);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        titleTv = (TextView) findViewById(R.id.title_tv);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvLeft.setVisibility(View.VISIBLE);
        iconLeft.setVisibility(View.VISIBLE);
        // The listener sits on the container, so a tap anywhere in the left area closes the
        // screen, not just a tap on the icon.
        llLeft.setOnClickListener(this);
        titleTv.setText("安全保障");
    }

    @Override
            public void onClick(View v) {
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}

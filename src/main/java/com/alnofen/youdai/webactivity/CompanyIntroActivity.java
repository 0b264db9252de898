/*
 * Shows a web page in a WebView under a title bar, where the left area closes the screen and the
 * right text reloads the page. onCreate inflates the layout and shows the loading dialog. It then
 * calls bindViews to fill the view fields, and setupViews to wire clicks, settings and the page
 * client before the first load. The dialog is shown before every load and closed in
 * onPageFinished, so each load pairs one show with one dismiss.
 */
package com.alnofen.youdai.webactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;

public class CompanyIntroActivity extends BaseActivity {

    private TextView  titleText;
    private TextView  leftText;
    private TextView  rightText;
    private LinearLayout leftLayout;
    private IconView leftIcon;

    /**
     * Assigned in bindViews; every later call on it assumes that has already run.
     */
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_all);

        StatusBarUtils.setStatusBar(this);
        getLoadingDialog().showDialog();

        // bindViews must run first because setupViews uses every view field; in the other order
        // the first setText would throw a NullPointerException.
        bindViews();
        setupViews();
    }

    private void setupViews(){
        titleText.setText("公司简介");
        rightText.setText("刷新");
        rightText.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown again here because onPageFinished closed it after the previous load.
                getLoadingDialog().showDialog();
                webView.reload(); // loading the same address again is skipped by CustomWebView
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//解析支持Javascript
        webSettings.setUseWideViewPort(true);//缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // Installed before loadAboutPage so the first load's finish reaches this client and closes
        // the dialog opened in onCreate.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDialog().dismissDialog();//关闭对话框
            }
        });
        loadAboutPage();
    }

    private void bindViews(){
        titleText = (TextView) findViewById(R.id.title_tv);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.right_tv);
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        leftIcon = (IconView) findViewById(R.id.icon_left);

        webView = (WebView) findViewById(R.id.web_wv);
    }

    /**
     * No separator is inserted between the configured base and the path, so the final address
     * depends on how the base ends.
     */
    final void loadAboutPage(){
        webView.loadUrl(AndroidConfig.MOBILE_BASE_URL + "welcome/about");
    }

}

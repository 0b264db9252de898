/*
 * Shows an invite page in a WebView under a title bar, where the left area closes the screen and
 * the right text reloads. onCreate shows the loading dialog, then calls bindViews to fill the view
 * fields and setupViews to wire clicks, settings and the page client. setupViews ends with the
 * first loadInvitePage, and refresh repeats it after reopening the dialog. onPageFinished closes
 * the dialog after each load.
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
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;

public class InviteFriendsActivity extends BaseActivity {

    private TextView  titleText;
    private TextView  leftText;
    private TextView  rightText;
    private LinearLayout leftLayout;
    private IconView leftIcon;

    private WebView webView;

    private String redisKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_all);

        StatusBarUtils.setStatusBar(this);
        getLoadingDialog().showDialog();

        bindViews();
        // setupViews touches every view field, so bindViews has to run first or the first setText
        // throws a NullPointerException.
        setupViews();
    }

    private void setupViews(){
        titleText.setText("邀请好友");
        rightText.setText("刷新");
        rightText.setVisibility(View.VISIBLE);
        redisKey = UserFacade.getInstance().getRedisKey();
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
                // Reopened because the previous load's onPageFinished closed it.
                getLoadingDialog().showDialog();
                loadInvitePage();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//解析支持Javascript
        webSettings.setUseWideViewPort(true);//缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // Installed before the first load so its finish closes the dialog opened in onCreate.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDialog().dismissDialog();//关闭对话框
            }
        });
        loadInvitePage();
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
     * Appends the path to the configured base with no separator and no query parameters.
     */
    final void loadInvitePage(){
        webView.loadUrl(AndroidConfig.MOBILE_BASE_URL + "user_center/invite");
    }


}

/*
 * Shows an invite page in a WebView whose views are injected into annotated fields instead of
 * looked up with findViewById. onCreate shows the loading dialog and then runs setupViews.
 * setupViews sets the title and back-label font, reads the user's key, wires back and refresh,
 * configures the WebView and starts the load. Both the first load and refresh go through
 * loadBlankPage, and onPageFinished closes the dialog each time.
 */
package com.alnofen.youdai.webactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;

public class DuibaActivity extends BaseActivity {

    /**
     * The fields are package-private so that the binding class in this package can assign them;
     * setupViews needs them set before it runs.
     */
    @BindView(R.id.ll_web_iv_back)
    TextView llWebIvBack;
    @BindView(R.id.ll_web_back)
    LinearLayout llWebBack;
    @BindView(R.id.ll_web_title)
    TextView llWebTitle;
    @BindView(R.id.ll_web_tv_refresh)
    TextView llWebTvRefresh;
    @BindView(R.id.ll_web_wv)
    WebView llWebWv;

    private String  userKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duiba);

        StatusBarUtils.setStatusBar(this);
        getLoadingDialog().showDialog();

        setupViews();

    }

    private void setupViews(){
        llWebTitle.setText("邀请好友");
        // The back label is drawn with the icon font's typeface instead of the default one.
        llWebIvBack.setTypeface(IconFontUtil.getTypeface());

        userKey = UserFacade.getInstance().getRedisKey();

        llWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llWebTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopened because the previous load's onPageFinished closed it.
                getLoadingDialog().showDialog();
                loadBlankPage();
            }
        });

        WebSettings webSettings = llWebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//解析支持Javascript
        webSettings.setUseWideViewPort(true);//缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // Set before the first load so that load's finish can close the dialog opened in onCreate.
        llWebWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDialog().dismissDialog();//关闭对话框
            }
        });

        loadBlankPage();
    }

    /**
     * Package-private and final; both the first load and the refresh button call it.
     */
    final void loadBlankPage(){
        llWebWv.loadUrl("");

    }
}

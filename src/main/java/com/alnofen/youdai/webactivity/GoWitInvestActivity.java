/*
 * Shows a per-user account page in a WebView, passing the device type and the signed-in user's key
 * as query parameters. onCreate shows the loading dialog, then calls bindViews and setupViews.
 * setupViews reads the key, installs a client that logs each page start and finish and closes the
 * dialog, and loads the page; refresh repeats the same load. Every logged URL first goes through
 * stripQuery, so only the part before the query reaches the log.
 */
package com.alnofen.youdai.webactivity;

import android.graphics.Bitmap;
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
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;

public class GoWitInvestActivity extends BaseActivity {

    private TextView  titleText;
    private TextView  leftText;
    private TextView  rightText;
    private LinearLayout leftLayout;
    private IconView leftIcon;

    private WebView webView;

    /**
     * Read once in setupViews; every refresh reuses this value.
     */
    private String redisKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_all);

        StatusBarUtils.setStatusBar(this);
        getLoadingDialog().showDialog();

        bindViews();
        setupViews();
    }

    private void setupViews(){
        titleText.setText("智慧投");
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
                getLoadingDialog().showDialog();
                loadLazyListPage();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//解析支持Javascript
        webSettings.setUseWideViewPort(true);//缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // Must be read before the loadLazyListPage call at the end of setupViews, otherwise string
        // concatenation would put the text "null" into the first URL.
        redisKey = UserFacade.getInstance().getRedisKey();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page starts and finishes are logged under different markers so the two events
                // can be told apart in the log.
                LogUtils.debug("url8="+stripQuery(url));
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDialog().dismissDialog();//关闭对话框
                LogUtils.debug("url8====="+stripQuery(url));
            }
        });

        loadLazyListPage();
    }

    // the query carries the session's redis key, which must not reach the log
    private static String stripQuery(String url){
        // A null URL passes through so the log call doesn't throw.
        if (url == null) return null;
        // For "a/b?redis_key=k" indexOf returns 3 and substring(0, 3) gives "a/b"; with no '?' it
        // returns -1 and the URL comes back unchanged.
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    private void bindViews(){
        titleText = (TextView) findViewById(R.id.title_tv);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.right_tv);
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        leftIcon = (IconView) findViewById(R.id.icon_left);

        webView = (WebView) findViewById(R.id.web_wv);
    }

    final void loadLazyListPage(){
        // The key is appended by plain concatenation without URL encoding, so it goes into the
        // query exactly as stored.
        webView.loadUrl(AndroidConfig.MOBILE_BASE_URL + "account/lazy_list?device_port=android&redis_key=" + redisKey);
    }


}

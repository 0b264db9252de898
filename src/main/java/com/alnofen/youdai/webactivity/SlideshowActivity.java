/*
 * Shows a web page named by the "href" intent extra in a WebView, under a title bar with a back
 * button, pull-to-refresh and an optional share button. Links the page opens either open a Umeng
 * share board or go to the WebView. A page start whose URL contains one of several app keywords
 * opens a native screen and closes this activity. shareUrl, shareTitle and shareContent are filled
 * in before each share() call and read later by shareBoardListener once the user picks a target.
 * The loading dialog is shown on create and on refresh, and dismissed when a page finishes or an
 * error is reported.
 */
package com.alnofen.youdai.webactivity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.library.webview.CustomWebView;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.activity.InvestRecordActivity;
import com.alnofen.youdai.activity.RechargeActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class SlideshowActivity extends BaseActivity {

    TextView titleTv;
    CustomWebView webWv;
    SwipeRefreshLayout refreshLayout;

    String href;
    /**
     * Share fields hold the last target set by the share button or an intercepted link; they are
     * read only when a board button is tapped.
     */
    String shareUrl = null;
    String remindName = null;

    private LinearLayout llLeft;
    private IconView iconLeft;
    private TextView tvLeft, rightTv;

    private String redisKey;
    /**
     * Read from the "push" extra; when false, initEvents hides the share button that initViews
     * made visible.
     */
    private boolean push = false;
    String shareTitle = null;
    String shareContent = null;

    private String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_all);

        StatusBarUtils.initStatusBar(this);

        // Dismissed by onPageFinished or onReceivedError once the first load ends.
        getLoadingDialog().show();

        // A missing extra leaves href, remindName and title null, and push false.
        try {
            href = getIntent().getStringExtra("href");
            remindName = getIntent().getStringExtra("remind_name");
            push = getIntent().getBooleanExtra("push", false);

            title = getIntent().getStringExtra("title");
        }catch (Exception e){

        }

        // initViews must run first: initEvents uses the views it binds, and its push check must
        // come after initViews sets the share button visible.
        initViews();
        initEvents();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initEvents() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                    webWv.reload(); // loadPage would be skipped: CustomWebView loads an address once
                    getLoadingDialog().show();

                // The swipe spinner stops at once; the loading dialog shows progress until the
                // reload ends.
                refreshLayout.setRefreshing(false);
            }
        });

        if (!push) {
            rightTv.setVisibility(View.GONE);
        }
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hrefs containing "SharingActivities" share, using the page's current title
                // and the remind_name extra as the description.
                if (href.contains("SharingActivities")) {
                    shareUrl = href;
                    shareTitle = webWv.getTitle();
                    shareContent = remindName;
                    share();
                }
            }
        });

        WebSettings webSetting = webWv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        // 设置不用系统浏览器打开,直接显示在当前Webview
        webWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the current page, so both share branches
                // open the board without navigating.
                boolean handled = true;
                LogUtils.log("shouldOverrideUrlLoading==========" + url);
                if (url.contains("title") && url.contains("content")) {
                    String title = Uri.parse(url).getQueryParameter("title");
                    String content = Uri.parse(url).getQueryParameter("content");
                    // Only the exact forms "/hrbm" and "/HRBM" are removed; other letter cases
                    // stay in the shared URL.
                    url = url.replace("/hrbm", "");
                    url = url.replace("/HRBM", "");
                    shareUrl = url.trim();
                    shareTitle = title;
                    shareContent = content;
                    share();
                } else if (url.contains("hrbm") || url.contains("HRBM")) {
                    url = url.replace("/hrbm", "");
                    url = url.replace("/HRBM", "");
                    shareUrl = url.trim();
                    shareTitle = "示例金融";
                    shareContent = "示例金融";
                    share();
                } else {
                    // The default WebViewClient returns false, so other links load inside this
                    // WebView.
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logs only the part before the first "?", leaving the query out of the log.
                LogUtils.log("onPageStarted==========" + url.split("\\?")[0]);
                titleTv.setText(webWv.getTitle());
                // Each keyword check is a separate if, so a URL containing several keywords starts
                // each matching screen in turn.
                if (url.contains("applogin")) {
                    Intent intent = new Intent(SlideshowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SlideshowActivity.this.finish();

                }
                if (url.contains("borrow")) {
                    Intent mMainActivityIntent = new Intent();
                    mMainActivityIntent.setClass(SlideshowActivity.this, MainFragmentActivity.class);
                    // Tab index passed to MainFragmentActivity under "tabHost": 1 here, 0 for
                    // "apphome" and 3 for "appaccount".
                    mMainActivityIntent.putExtra("tabHost", 1);
                    SlideshowActivity.this.startActivity(mMainActivityIntent);
                    SlideshowActivity.this.finish();
                }

                if (url.contains("apphome")) {
                    Intent mMainActivityIntent = new Intent();
                    mMainActivityIntent.setClass(SlideshowActivity.this, MainFragmentActivity.class);
                    mMainActivityIntent.putExtra("tabHost", 0);
                    SlideshowActivity.this.startActivity(mMainActivityIntent);
                    SlideshowActivity.this.finish();
                }

                if (url.contains("apppay")) {
                    Intent mMainActivityIntent = new Intent(SlideshowActivity.this, RechargeActivity.class);
                    SlideshowActivity.this.startActivity(mMainActivityIntent);
                    SlideshowActivity.this.finish();
                }
                // A register link also goes to LoginActivity.
                if (url.contains("appregister")) {
                    Intent intent = new Intent(SlideshowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SlideshowActivity.this.finish();
                }
                if (url.contains("appaccount")) {
                    Intent mMainActivityIntent = new Intent();
                    mMainActivityIntent.setClass(SlideshowActivity.this, MainFragmentActivity.class);
                    mMainActivityIntent.putExtra("tabHost", 3);
                    SlideshowActivity.this.startActivity(mMainActivityIntent);
                    SlideshowActivity.this.finish();
                }
                if (url.contains("appinvestRecord")) {
                    Intent intent = new Intent(SlideshowActivity.this, InvestRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Without this, a failed load would leave the dialog from onCreate or onRefresh on
                // screen.
                getLoadingDialog().dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDialog().dismiss();
                LogUtils.log("onPageFinished==========" + url.split("\\?")[0]);

            }
        });


        // Runs last, so the first load already uses the client and settings set above.
        loadPage();
    }

    private void initViews() {

        titleTv = (TextView) findViewById(R.id.title_tv);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        rightTv = (TextView) findViewById(R.id.right_tv);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        iconLeft = (IconView) findViewById(R.id.icon_left);
        webWv = (CustomWebView) findViewById(R.id.web_wv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);


        // Intent title shown until the first onPageStarted replaces it with the WebView's title.
        titleTv.setText(title);
        // Read once here; loadPage appends it to qualifying URLs.
        redisKey = UserFacade.getInstance().getRedisKey();

        rightTv.setText("分享");

        rightTv.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.VISIBLE);
        iconLeft.setVisibility(View.VISIBLE);
    }

    final void loadPage() {
        LogUtils.log("网页连接==========" + href);
        if (href.contains("lazy_list") && isMobileSiteUrl(href)) {
            webWv.loadUrl(href + "?device_port=android" + "&redis_key=" + redisKey);
        } else {
            webWv.loadUrl(href);
        }
    }

    /**
     * Compares hosts ignoring case. A URL with no host, such as a relative one, gives null and
     * returns false.
     */
    private static boolean isMobileSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(AndroidConfig.MOBILE_BASE_URL).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Called for each board tap. share_media is null for the custom button added in share(), and
     * only the copy keyword is handled, putting shareUrl on the clipboard.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {//点击分享时候调用
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(shareUrl);
                    MsgUtil.showToast("复制成功");
                }
            } else {
                // The thumbnail is a bundled drawable; link, title and description come from the
                // share fields set before share().
                UMImage image = new UMImage(SlideshowActivity.this, R.drawable.hrlogo);

                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareContent);
                new ShareAction(SlideshowActivity.this).setPlatform(share_media)//传入平台
                        .setCallback(umShareListener)//设置回调
                        .withMedia(web)
                        .share();
            }
        }
    };

    /**
     * onStart shows the loading dialog and each of the three end callbacks dismisses it, so it is
     * closed on success, error or cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            getLoadingDialog().show();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            MsgUtil.showToast("分享成功");
            getLoadingDialog().dismiss();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            getLoadingDialog().dismiss();

            MsgUtil.showToast("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            MsgUtil.showToast("取消分享");

            getLoadingDialog().dismiss();

        }
    };

    /**
     * Lists five platforms plus one custom button whose keyword "umeng_sharebutton_copy" is what
     * shareBoardListener matches to copy the link.
     */
    final void share() {
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).addButton("umeng_sharebutton_custom", "umeng_sharebutton_copy", "umeng_socialize_copyurl", "1")
                .setShareboardclickCallback(shareBoardListener).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SDK, which needs it to deliver platform results to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Wraps a WebView so that every URL passes through a filter and a rewrite step before the real
 * load. First, urlFilter handles special filter URLs by finishing the activity or opening native
 * screens, and it treats a repeat of the last loaded URL as handled. Next, getLoadURL lets the
 * app's URL handlers claim the URL, passes foreign hosts through unchanged, and appends auth
 * parameters to app-host URLs; an empty result means skip. Both loadUrl overloads share lastURL
 * with these steps. The installed WebViewClient sends in-page navigations back through this
 * pipeline, limits rapid redirects and drives a loading dialog, while the chrome client copies
 * page titles into the activity's title view.
 */
package com.ralbenex.library.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.QtydURLConsole;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.constants.QtydURL;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.utils.AliLogUtil;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StringUtil;

import java.util.Map;

/**
 * 对WebView的统一封装
 */
public class CustomWebView extends WebView {
    /**
     * Only these values are accepted by the two setters; the attribute-driven fields below start
     * at the "on" value.
     */
    public static final int APPLISTEN_STATUS_OPEN_NO = 0;
    public static final int APPLISTEN_STATUS_OPEN_YES = 1;
    public static final int REMEMBER_URL_STATUS_NO = 0;
    public static final int REMEMBER_URL_STATUS_YES = 1;

    /**
     * urlFilter matches these by exact string equality, so an added query string or trailing slash
     * makes the URL fall through to a normal load.
     */
    public static final String FILTER_GO_ACCOUNT_HOME_PAGE = "http://appfilter.app.example/home/account";
    public static final String FILTER_CLOSE_WINDOW = "http://appfilter.app.example/closeWindow";
    public static final String FILTER_GO_TENDER_LIST = "http://appfilter.app.example/tender/list";
    public static final String FILTER_GO_TRANSACTION_LIST = "http://appfilter.app.example/transaction/list";
    public static final String FILTER_GO_ACCOUNT_LAZY_INVEST = "http://appfilter.app.example/home/lazy/invest";

    /**
     * Subdirectory of the app directory used for both the database path and the app cache path.
     */
    public static final String APP_CACAHE_DIRNAME = "app_webview";

    public int AppListenStatus = APPLISTEN_STATUS_OPEN_YES;
    public int RememberURLStatus = REMEMBER_URL_STATUS_YES;

    /**
     * Created on the first page start and reused for every later page of this view.
     */
    LoadingDialog loadingDialog;

    /**
     * Looked up in the hosting activity's layout, so it stays null when that layout has no
     * tv_title; the chrome client checks for this.
     */
    TextView titleView = null;
    Activity activity = null;

    /**
     * Holds the last URL handed to super.loadUrl, with auth params appended; it starts empty, so
     * the first load is never treated as a repeat.
     */
    private String lastURL = "";

    /**
     * Unlike the other two constructors, this one applies no settings and installs no clients; the
     * context must be an Activity or the cast throws ClassCastException.
     */
    public CustomWebView(Context context) {
        super(context);
        activity = (Activity) context;
        titleView = (TextView) activity.findViewById(R.id.tv_title);
    }

    /**
     * Layout inflation uses this constructor. It and the three-argument one apply the settings and
     * install both clients.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomWebView);
        // 下标0：是否使用APP拦截；下标2：是否记住访问的URL
        int appListenStatus = a.getInt(0, APPLISTEN_STATUS_OPEN_YES);
        int rememberURLStatus = a.getInt(2, REMEMBER_URL_STATUS_YES);
        AppListenStatus = appListenStatus;
        RememberURLStatus = rememberURLStatus;
        // 用完TypedArray后一定要调用recycle方法
        a.recycle();
        // activity is assigned before this call because setWebSettings builds the cache path from
        // it.
        setWebSettings(this);
        setWebViewClient(getWebViewClient());
        setWebChromeClient(getWebChromeClient());
        titleView = (TextView) ((Activity) context).findViewById(R.id.tv_title);
    }

    public CustomWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        activity = (Activity) context;
        setWebSettings(this);
        setWebViewClient(getWebViewClient());
        setWebChromeClient(getWebChromeClient());
        titleView = (TextView) ((Activity) context).findViewById(R.id.tv_title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSettings(WebView wv) {

        WebSettings webSettings = wv.getSettings();

        // js交互权限
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 把所有内容放到一个列中
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);

        // 默认字体大小
        webSettings.setDefaultFontSize(14);
        // 支持自定义文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Depends on the activity field, so any constructor must assign activity before calling
        // this.
        String cacheDirPath = QtydAndroidUtil.getAppDir(activity) + "/" + APP_CACAHE_DIRNAME;
        // 设置缓存路径
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        // 设置缓存开启
        webSettings.setAppCacheEnabled(true);
    }

    /**
     * Redirect window state: redirectStartTime starts at 0, so the first navigation always opens a
     * fresh window.
     */
    int redirctCount = 0;
    long redirectStartTime = 0;

    @Override
    public WebViewClient getWebViewClient() {
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A navigation more than 2000 ms after the window start resets the count and
                // starts a new window. Otherwise the old count is compared before incrementing.
                // With 13 navigations inside 2 s, call 1 resets the count to 0, calls 2 to 12 see
                // 0 to 10 and pass, and call 13 sees 11 and shows the dialog. The window does not
                // slide, so later calls in it also trip.
                if (redirectStartTime < System.currentTimeMillis() - 2000L) {//2秒不算重定向
                    redirctCount = 0;
                    redirectStartTime = System.currentTimeMillis();
                } else {
                    if (redirctCount++ > 10) {
                        MsgUtil.showConfirmDialog(activity, "页面重定向过多，请重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        AliLogUtil.logEvent("检测到重定向过多", url);
                        return true;
                    }
                    LogX.log("webView", "重定向：" + redirctCount);
                }

                AliLogUtil.logEvent("preLoadUrl", url);
                // Every path returns true so WebView never loads the URL itself; unfiltered URLs
                // are reloaded through this view's loadUrl so the rewrite and duplicate rules
                // apply.
                if (urlFilter(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(activity);
                }
                loadingDialog.showLoading();
                LogX.log("web", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog != null) {
                    loadingDialog.hideLoading();
                }
                // A substring match on the finished URL opens the main screen with a flag extra;
                // the current activity is left running.
                if (url.contains("/mobile/amaze/recash")) {
                    Intent intent = new Intent(getContext(), MainFragmentActivity.class);
                    intent.putExtra("touziyemian", true);
                    activity.startActivity(intent);
                }

            }

            // 加载错误时候
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        };
        return client;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        WebChromeClient client = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView != null) {
                    // Titles that start with "http" are replaced with fixed text instead of being
                    // shown.
                    if (title.startsWith("http")) {
                        titleView.setText("示例平台");
                    } else {
                        titleView.setText(title);
                    }
                }
            }
        };
        return client;
    }

    // 去加载前
    public String getLoadURL(String url) {
        // An empty result tells loadUrl to skip. App URLs claimed while listening is on give
        // empty. Listed external hosts, any URL containing "javascript", and foreign hosts come
        // back unchanged. App-host URLs get auth params appended, and become empty if that equals
        // lastURL while remembering is on.
        String newURL = "";
        try {
            // Short-circuit: handleAppUrl runs only when listening is on and isAppUrl returned
            // false.
            if (AppListenStatus == APPLISTEN_STATUS_OPEN_YES
                    && (QtydURLConsole.isAppUrl(url) || QtydURLConsole.handleAppUrl(activity, url, this))) {
                // 已被APP拦截，不加载
            } else {
                if (url.contains("sina.com.cn") || url.contains("duiba.com.cn") || url.contains("javascript")
                        || !isAppHost(url)) {
                    // 外部网址统统不管
                    newURL = url;
                } else {
                    newURL = QtydURL.appendAuthParams(url);
                    // 相同url不重复加载
                    if (RememberURLStatus == REMEMBER_URL_STATUS_YES && newURL.equals(lastURL)) {
                        newURL = "";
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while classifying or rewriting falls back to loading the mobile base
            // URL.
            newURL = AndroidConfig.MOBILE_BASE_URL;
        }
        return newURL;
    }

    private boolean isAppHost(String url) {
        // A relative or opaque URL has no host, so it gives false and is passed through unchanged
        // as external.
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(AndroidConfig.MOBILE_BASE_URL).getHost();
        return host != null && appHost != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * 使用APP拦截，默认开启
     */
    public void setAppListenStatus(int status) {
        // Any value other than the two constants is ignored.
        if (AppListenStatus != status && (status == APPLISTEN_STATUS_OPEN_NO || status == APPLISTEN_STATUS_OPEN_YES)) {
            AppListenStatus = status;
        }
    }

    /**
     * 是否记住访问的URL,默认开启可以防止重复刷新
     */
    public void setRememberURLStatus(int status) {
        if (RememberURLStatus != status && (status == REMEMBER_URL_STATUS_YES || status == REMEMBER_URL_STATUS_NO)) {
            RememberURLStatus = status;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Filtering comes first, so special URLs are never rewritten or sent to the WebView.
        if (urlFilter(url)) {
            return;
        }
        String newURL = getLoadURL(url);
        if (StringUtil.getInstance().isEmpty(newURL)) {
            // 空啥也不做
            return;
        }
        LogX.log("CustomWebView", newURL);
        System.out.println(newURL);
        // Recorded before the load so an immediate repeat of the same URL is dropped by urlFilter
        // or getLoadURL.
        lastURL = newURL;
        super.loadUrl(newURL);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Runs the same pipeline as the single-argument overload, forwarding the extra headers.
        if (urlFilter(url)) {
            return;
        }
        String newURL = getLoadURL(url);
        if (StringUtil.getInstance().isEmpty(newURL)) {
            // 空啥也不做
            return;
        }
        LogX.log("CustomWebView", newURL);
        lastURL = newURL;
        super.loadUrl(newURL, additionalHttpHeaders);
    }

    /**
     * 登录注销等url拦截
     *
     * @param url
     * @return 是否被拦截
     */
    final boolean urlFilter(String url) {
        // Branch order matters: the substring match runs before the exact filter matches. Only the
        // last branch can return false, and it does so unless remembering is on and url equals the
        // stored rewritten lastURL.
        if (url.contains("duiba.com.cn")) {
            H5Launcher.openDuibaWebView(activity, url);
            // The hosting activity is finished after the URL is handed off.
            activity.finish();
        } else if (FILTER_CLOSE_WINDOW.equals(url)) {
            if (activity instanceof Activity) {
                activity.finish();
            }
        } else if (FILTER_GO_ACCOUNT_HOME_PAGE.equals(url)) {
            RouterFacade.startMain(activity);
        } else if (FILTER_GO_TENDER_LIST.equals(url)) {
            RouterFacade.startTenderList(activity);
        } else if (FILTER_GO_TRANSACTION_LIST.equals(url)) {
            RouterFacade.startTransactionList(activity);
        } else if (FILTER_GO_ACCOUNT_LAZY_INVEST.equals(url)) {
            RouterFacade.startLazyInvest(activity);
        } else if (RememberURLStatus != REMEMBER_URL_STATUS_YES || lastURL == null || !lastURL.equals(url)) {// 与上次加载的URL相同时也视为拦截
            return false;
        }
        return true;
    }


}

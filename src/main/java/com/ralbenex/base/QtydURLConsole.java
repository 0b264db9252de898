package com.ralbenex.base;

import android.app.Activity;
import android.net.Uri;

import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.library.webview.CustomWebView;

/**
 * Links of the H5 pages the app answers itself instead of loading them in the web view.
 */
public class QtydURLConsole {

    /** links a web view cannot load (app schemes such as weixin://, tel:, mailto:) */
    public static boolean isAppUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.matches("(?i)https?|file|about|javascript|data");
    }

    /** the site's login page opens the app's login screen while logged out */
    public static boolean handleAppUrl(Activity activity, String url, CustomWebView webView) {
        if (url.startsWith(AndroidConfig.MOBILE_BASE_URL) && Uri.parse(url).getPath().contains("/login")
                && !UserFacade.getInstance().isLoggedIn()) {
            RouterFacade.startLogin(activity);
            return true;
        }
        return false;
    }
}

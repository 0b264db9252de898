package com.ralbenex.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.library.webview.CustomWebView;

/**
 * Links of the H5 pages the app answers itself instead of loading them in the web view.
 */
public class QtydURLConsole {

    /** the app's own pseudo-host (CustomWebView.FILTER_*): never fetched, whatever the path */
    public static boolean isAppUrl(String url) {
        return "appfilter.app.example".equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * links a web view cannot load (tel:, mailto:, weixin:…) go to the app that can; the site's
     * login page opens the app's login screen while logged out
     */
    public static boolean handleAppUrl(Activity activity, String url, CustomWebView webView) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !scheme.matches("(?i)https?|file|about|javascript|data")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app for this link: nothing to show
            }
            return true;
        }
        if (url.startsWith(AndroidConfig.MOBILE_BASE_URL) && Uri.parse(url).getPath().contains("/login")
                && !UserFacade.getInstance().isLoggedIn()) {
            RouterFacade.startLogin(activity);
            return true;
        }
        return false;
    }
}

/*
 * Shows a CustomWebView whose content is either a URL taken from the host activity or a pending
 * HTML string. The host sets the HTML, headers and flags first, then calls applyPendingLoad once
 * the view exists, and that method decides whether to load HTML or the URL. The URL comes from the
 * host through QtydActivityInf.getUrlParam, so the host activity must implement that interface.
 */
package com.ralbenex.base.general;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydActivityInf;
import com.ralbenex.base.qbi.QtydFragmentInf;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.library.webview.CustomWebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends Fragment implements QtydFragmentInf {

	protected View rootView = null;
	protected CustomWebView webView = null;

	protected String currentUrl = "";
	/**
	 * Both flags default to true and are copied onto the WebView as 1 or 0 each time a URL is
	 * loaded.
	 */
	protected boolean rememberUrl = true;
	protected boolean appListen = true;
	private String pendingHtml;
	protected HashMap<String, String> headers = null;
	private String userId;

	public static final Object URL_KEY = "WEBVIEW_FRAGMENT_URL";

	/**
	 * webView is null until this runs, so goBack, clearCacheAndReload and applyPendingLoad can
	 * only be used after the view has been created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.library_webview_fragment, container, false);
		userId = UserFacade.getInstance().getRedisKey();
		webView = (CustomWebView) rootView.findViewById(R.id.webviewfragment_webview);
		webView.setAppListenStatus(1);
		webView.setRememberURLStatus(1);
		return rootView;
	}

	/**
	 * Returns true only when history exists and the current page is not a sina.com.cn address;
	 * otherwise it returns false so the caller handles the back press.
	 */
	public boolean goBack() {
		if (webView.canGoBack() && !webView.getUrl().contains("sina.com.cn")) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void clearCacheAndReload() {
		webView.clearCache(true);
		webView.reload();
	}

	public void setHtml(String html) {
		pendingHtml = html;
	}

	/**
	 * Non-null headers switch to the header-carrying load; otherwise the URL is re-read from the
	 * host and nothing loads when it is empty.
	 */
	public void loadUrl() {
		if (headers != null) {
			loadUrlWithHeaders(headers);
		} else {
			currentUrl = String.valueOf(((QtydActivityInf) getActivity()).getUrlParam(URL_KEY));
			if (!TextUtils.isEmpty(currentUrl))
				webView.loadUrl(currentUrl);
		}
	}

	public void loadUrlWithHeaders(Map<String, String> additionalHttpHeaders) {
		currentUrl = String.valueOf(((QtydActivityInf) getActivity()).getUrlParam(URL_KEY));
		if (!TextUtils.isEmpty(currentUrl))
			webView.loadUrl(currentUrl, additionalHttpHeaders);
	}

	public void setRememberUrl(boolean rememberUrl) {
		this.rememberUrl = rememberUrl;
	}

	public void setAppListen(boolean appListen) {
		this.appListen = appListen;
	}

	public void setHeadersMap(HashMap<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public void applyPendingLoad() {
		// The HTML branch runs only while currentUrl is still empty and HTML is pending. On the
		// first call with HTML set, the HTML is shown and cleared. Later calls find pendingHtml
		// null and take the URL branch instead.
		if (!TextUtils.isEmpty(currentUrl)
			|| TextUtils.isEmpty(pendingHtml)) {
			if (rememberUrl)
				webView.setRememberURLStatus(1);
			else
				webView.setRememberURLStatus(0);

			if (appListen)
				webView.setAppListenStatus(1);
			else
				webView.setAppListenStatus(0);
			loadUrl();
		} else {
			// Passing null as the encoding leaves the charset to the MIME type string. Clearing
			// pendingHtml makes the HTML show only once.
			webView.loadData(pendingHtml, "text/html; charset=UTF-8", null);
			pendingHtml = null;
		}
	}
}

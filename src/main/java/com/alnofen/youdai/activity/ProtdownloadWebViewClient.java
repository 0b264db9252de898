/*
 * Keeps navigation inside the WebView by loading each requested address itself and returning true.
 * On load errors it shows a fixed toast before the default handling runs.
 */
package com.alnofen.youdai.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnofen.youdai.util.Utils;

class ProtdownloadWebViewClient extends WebViewClient {

	final ProtdownloadActivity activity;

	ProtdownloadWebViewClient(ProtdownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
	}

	@Override
	public void onReceivedError(WebView webview, int i, String s, String s1) {
		// Uses the activity as the context for the toast.
		Utils.showToast(activity, "\u670d\u52a1\u5668\u8dd1\u53bb\u6ce1\u59b9\u5b50\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u6765");
		super.onReceivedError(webview, i, s, s1);
	}
}

/*
 * Hosts a single WebViewFragment under a title bar with a back button and a refresh button, and
 * feeds it the URL, inline HTML, headers and remember-URL flag read from the launching Intent. The
 * fragment reads the URL back through getUrlParam, so this activity is the fragment's source of
 * the address. Refresh wipes the WebView databases and cache directories before asking the
 * fragment to clear and reload. Activity results are forwarded to UMShareAPI so that share
 * callbacks started from the page can complete.
 */
package com.ralbenex.base.autils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.Extra;
import com.ralbenex.base.general.WebViewFragment;
import com.ralbenex.base.qbi.QtydActivityInf;
import com.ralbenex.utils.FileUtil;
import com.ralbenex.utils.FragmentUtil;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.StatusBarUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewActivity extends BaseActivity implements OnClickListener,
		QtydActivityInf {
	ProgressBar progressBar;

	// Views
	private RelativeLayout leftLayout;
	private TextView titleView;
	private TextView rightButton;

	// Pagelets
	public List<Fragment> fragments = new ArrayList<Fragment>();

	// Fragments
	private WebViewFragment webViewFragment = null;

	// Extras
	public static final String URL_EXTRA = "URL";
	public static final String HTML_EXTRA = "HTML";
	public static final String HEADER_EXTRA = "HEADER";
	public static final String DEAL_STATUS_EXTRA = "DEAL_STATUS";
	/**
	 * Keys for the Intent extras read in initWebView; HEADER must carry a serializable HashMap of
	 * request headers.
	 */
	public static final String REMEMBER_URL_STATUS_EXTRA = "REMEMBER_URL_STATUS";

	// Data
	private String url = "";
	private String html = "";
	private HashMap<String, String> headers = null;
	@Extra(REMEMBER_URL_STATUS_EXTRA)
	boolean rememberUrlStatus = false;
	/**
	 * Guards onResume so the fragment is shown only on the first resume.
	 */
	private boolean firstResume = true;

	// Utils
	public FragmentUtil fragmentUtil = FragmentUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_util);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initWebView();
	}

	/**
	 * The extras are handed to the fragment here, but nothing is loaded until onResume calls
	 * applyPendingLoad.
	 */
	private void initWebView() {
		url = getIntent().getStringExtra(URL_EXTRA);
		html = getIntent().getStringExtra(HTML_EXTRA);
		progressBar = (ProgressBar) findViewById(R.id.webview_pb);
		// If the HEADER extra is absent or cannot be cast, headers stays null and the fragment
		// later loads the URL without extra headers.
		try {
			headers = (HashMap<String, String>) getIntent().getSerializableExtra(
					HEADER_EXTRA);
		} catch (Exception e) {

		}
		webViewFragment = new WebViewFragment();
		fragments.add(webViewFragment);
		// The list holds only this fragment, which is why onResume shows index 0.
		fragmentUtil.addFragments(this, fragments, R.id.webview_fragment_fagmelayout);
		webViewFragment.setRememberUrl(rememberUrlStatus);
		webViewFragment.setHeadersMap(headers);
		webViewFragment.setHtml(html);
	}

	private void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightButton = (TextView) findViewById(R.id.tv_right);
		rightButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.person_center);
		rightButton
				.setText(R.string.activity_webview_refresh);
		leftLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;

		case R.id.tv_right:
			// Local caches are deleted before the fragment clears its own cache and reloads, so
			// the reload fetches fresh content.
			clearWebCache();
			webViewFragment.clearCacheAndReload();
			break;
		}
	}

	/**
	 * The two deletion steps are in separate try blocks, so a failure deleting the databases does
	 * not stop the cache directories from being removed.
	 */
	private void clearWebCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The same "/app_webview" suffix is appended to both the app cache directory and the
		// WebView cache directory, and both are deleted.
		try {
			String appCacheDir = QtydAndroidUtil.getAppCacheDir(this)
					+ "/app_webview";
			LogX.log("webkit", "appCacheDir path=" + appCacheDir);
			String webviewCacheDir = QtydAndroidUtil
					.getWebViewCacheDir(this) + "/app_webview";
			LogX.log("webkit", "webviewCacheDir path=" + webviewCacheDir);
			FileUtil.getInstance().delete(webviewCacheDir);
			FileUtil.getInstance().delete(appCacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WebChromeClient createChromeClient() {
		return new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Shows the progress while loading and hides the bar once loading completes.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fragment is shown only once. The URL (or the HTML, shown once) is loaded on every resume.
		if (firstResume) {
			firstResume = false;
			fragmentUtil.showFragment(WebViewActivity.this, fragments, 0);
		}
		webViewFragment.applyPendingLoad();
	}

	@Override
	public Object getUrlParam(Object key) {
		return url == null ? "" : url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share SDK so that share flows started from this screen receive
		// their outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}

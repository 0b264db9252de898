/*
 * Displays a web page with a back button. initViews applies the icon font and configures the
 * WebView for fitting and zoom. It installs ProtdownloadWebViewClient so that links open inside
 * the view, then loads the address passed as the url extra. Without that extra, the view stays
 * blank.
 */
package com.alnofen.youdai.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;

//下载协议
public class ProtdownloadActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView = null;
	private RelativeLayout backLayout;

	private TextView backIcon;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protdownload);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initListeners();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		Typeface typeFace = IconFontUtil.getTypeface();
		backLayout=(RelativeLayout)findViewById(R.id.protdownload_back);
		webView=(WebView)findViewById(R.id.protdownload_webview);
		backIcon=(TextView)findViewById(R.id.protdownload_back_icon);
		backIcon.setTypeface(typeFace);
		WebSettings webSettings = webView.getSettings();
		// Script and file access are on. The single-column layout, wide viewport and overview mode
		// fit the page to the screen width, and the zoom controls let the user scale it.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);//设置放大组件
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		// Text defaults to size 14 and UTF-8 when the page sets neither.
		webSettings.setDefaultFontSize(14);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new ProtdownloadWebViewClient(this));
		webView.setWebViewClient(new ProtdownloadWebViewClient(this));
		// The protocol page to show comes with the "url" extra.
		if (getIntent().getStringExtra("url") != null) webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 事件响应
	 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		// The WebView is registered for clicks, but onClick acts only on the back layout.
		webView.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.protdownload_back:
				finish();
				break;
			default:
				break;
		}
	}
}

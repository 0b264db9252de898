/*
 * Shows a web page in a WebView under a title bar with back and refresh controls, colouring the
 * bar and the title from optional intent extras. The page's own title fills the title text, and
 * every link it navigates to loads in this same WebView. Both the system back key and the back
 * control step back through the page history before the screen closes.
 */
package com.ralbenex.h5;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;

/**
 * Duiba points mall. Extras: "url" (the signed mall link), "navColor" and "titleColor" for the
 * title bar. Links stay inside; back steps back through the mall's pages before closing.
 */
public class DuibaWebViewActivity extends Activity implements View.OnClickListener {
	WebView webView;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duiba);
		webView = (WebView) findViewById(R.id.ll_web_wv);
		titleText = (TextView) findViewById(R.id.ll_web_title);
		((TextView) findViewById(R.id.ll_web_iv_back)).setTypeface(IconFontUtil.getTypeface());
		findViewById(R.id.ll_web_back).setOnClickListener(this);
		findViewById(R.id.ll_web_tv_refresh).setOnClickListener(this);

		String navColor = getIntent().getStringExtra("navColor");
		String titleColor = getIntent().getStringExtra("titleColor");
		// Either colour extra may be absent. When present, it must be a form that Color.parseColor
		// accepts, such as "#ff6600", or parseColor throws.
		if (navColor != null) {
			((View) titleText.getParent()).setBackgroundColor(Color.parseColor(navColor));
		}
		if (titleColor != null) {
			titleText.setTextColor(Color.parseColor(titleColor));
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Loading the URL here and returning true keeps every link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleText.setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_web_tv_refresh) {
			webView.reload();
		} else {
			// Any click that is not refresh comes from the back control, so it follows the same
			// page-history rule as the back key.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

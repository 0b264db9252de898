/*
 * Shows a borrow's detail page in a WebView and, on a second tab, requests the borrow's tender log
 * from the server, limited to an optional comma-separated list of user ids. onCreate sets the
 * bean, resolver and handler that QtydActivity inherits, then reads the "user_ids" and "operate"
 * extras. It then runs initView, initWebView and initData in that order, because initData loads
 * pages into the configured WebView and ends by calling initNetUserInfo. The tender-log request
 * carries the resolver and METHOD_INVEST_MORE_DETAIL. A user who is not on the list gets a dialog
 * instead of the request. changeColor switches between the two tabs using the parallel arrays tvs,
 * lts and ll.
 */
package com.alnofen.youdai.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.vipcustom.VIPFragment;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.constants.QtydURL;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.beans.InvestMoreDetailBean;
import com.alnofen.youdai.handlers.InvestMoreDetailHandler;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.resolver.InvestMoreDetailResponseResolver;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class InvestMoreDetailActivity extends QtydActivity implements View.OnClickListener{
	
	private RelativeLayout incest_more_back;

	/**
	 * Request code passed with the tender-log request, together with the resolver.
	 */
	public int METHOD_INVEST_MORE_DETAIL = 101;

	private InvestMoreDetailBean investMoreDetailBean = null;

	/* 展示详情内容 */
	private ProgressWebView mWebView = null;
	/**
	 * Parallel arrays indexed by tab, where 0 is the detail page and 1 is the record list;
	 * changeColor walks them by tvs2.length, so all three must stay the same length.
	 */
	private TextView[] tvs = new TextView[2];
	private TextView[] lts = new TextView[2];
	private LinearLayout[] ll = new LinearLayout[2];

	/**
	 * These defaults are overwritten in onCreate, and getStringExtra returns null for an absent
	 * extra, so both can be null afterwards.
	 */
	private String user_ids = "";
	private String operate = "";

	private TextView operate_invest_more = null;
	private TextView incest_more_back_icon = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_more_detail);
		StatusBarUtils.applyStatusBar(this);
		// bean, resolver and handler are inherited fields. They must be set before initData, which
		// writes to investMoreDetailBean and passes resolver with the request.
		bean = new InvestMoreDetailBean();
		investMoreDetailBean = (InvestMoreDetailBean) bean;
		resolver = new InvestMoreDetailResponseResolver(this);
		handler = new QtydHandler(this, new InvestMoreDetailHandler());

		try {
			user_ids = getIntent().getStringExtra("user_ids");
			operate = getIntent().getStringExtra("operate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initView();
		initWebView();
		initData();
	}
	
	private void initView() {

		Typeface iconfont = IconFontUtil.getTypeface();

		tvs[0] = (TextView) findViewById(R.id.tv_invest_more_detail);
		tvs[1] = (TextView) findViewById(R.id.tv_invest_more_record);

		lts[0] = (TextView) findViewById(R.id.lt_invest_more_detail);
		lts[1] = (TextView) findViewById(R.id.lt_invest_more_record);
		ll[0] = (LinearLayout) findViewById(R.id.ll_invest_more_web);
		ll[1] = (LinearLayout) findViewById(R.id.ll_invest_more_lt);
		operate_invest_more = (TextView) findViewById(R.id.operate_invest_more);
		mWebView = (ProgressWebView) findViewById(R.id.wb_invest_more);
		mWebView.requestFocusFromTouch();
		incest_more_back = (RelativeLayout) findViewById(R.id.incest_more_back);

		incest_more_back_icon = (TextView) findViewById(R.id.incest_more_back_icon);
		incest_more_back_icon.setTypeface(iconfont);

		// The operate button appears only when the operate extra equals the fixed status text; an
		// empty or different value hides it.
		if (!StringUtil.getInstance().isEmpty(operate)
				&& operate.equals("已流标")) {
			operate_invest_more.setVisibility(View.VISIBLE);
		} else {
			operate_invest_more.setVisibility(View.GONE);
		}

		// Tab 1 (records) starts selected, so the web layout starts GONE, even though initData
		// still loads a page into it.
		changeColor(ll, tvs, lts, 1);

		tvs[0].setOnClickListener(this);
		tvs[1].setOnClickListener(this);
		incest_more_back.setOnClickListener(this);
	}

	/**
	 * With no network, only a toast is shown: no request, no dialog. An empty user_ids means there
	 * is no restriction. Otherwise the list is split on commas, with the spaces around them
	 * removed. For example, "12, 34,56" gives [12, 34, 56], so user 34 gets the request, while
	 * user 78 or an empty current user id gets the dialog.
	 */
	private void initNetUserInfo(String borrow_id) {
		if (!NetWorkUtils.isConnected(this)) {
			Utils.showToast(this, this.getResources().getString(R.string.open_network));
		} else {

			if (StringUtil.getInstance().isEmpty(user_ids)) {
				WebAction.create().getBorrowTenderLog(borrow_id, resolver, METHOD_INVEST_MORE_DETAIL);
			} else {
				if (!StringUtil.getInstance().isEmpty(UserFacade.getInstance().getUserId())
						&& Arrays.asList(user_ids.split("\\s*,\\s*")).contains(UserFacade.getInstance().getUserId())) {
					WebAction.create().getBorrowTenderLog(borrow_id, resolver, METHOD_INVEST_MORE_DETAIL);
				}else {
					showDialog();
				}
			}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// 设置webview对h5的解析，排版问题。
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, and goes to the
		// network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);// 设置支持缩放
		webSettings.setLoadWithOverviewMode(true);// 设置加载的页面自适应手机屏幕
		webSettings.setSupportZoom(true);// 设置是否支持变焦
		webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		webSettings.setDefaultFontSize(14);// 设置默认字体大小

		webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式

		// Returning true after loadUrl keeps followed links inside this WebView rather than
		// handing them to another app.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 调用loadurl方法为webview加载url
				return true;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);// 调用loadurl方法为webview加载url
						return true;
					}

					@Override
			public void onPageFinished(WebView view, String url) {
					}

			// Any page load error shows a toast and then defers to the default handling.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Utils.showToast(InvestMoreDetailActivity.this, "服务器繁忙，请稍等");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}
	
	private void initData() {

		// The page content and borrow id both come from the launching intent's extras.
		Bundle extras = this.getIntent().getExtras();
		investMoreDetailBean.setUrlContent(extras.getString("UrlContent"));
		investMoreDetailBean.setBorrow_id(extras.getString("borrow_id"));

		// Inline HTML is rendered only when the "UrlContent" extra was supplied.
		if (investMoreDetailBean.getUrlContent() != null) {
			mWebView.loadDataWithBaseURL(null,
					"" + investMoreDetailBean.getUrlContent(), "text/html",
					"utf-8", null);
		}
		
		// The detail URL is the base plus the borrow id plus ".html", so borrow id 88 gives base +
		// "88.html", which then goes through appendAuthParams.
		mWebView.loadUrl(QtydURL
				.appendAuthParams(AndroidConfig.AMAZE_DETAIL_URL
						+ investMoreDetailBean.getBorrow_id() + ".html"));


		// The permission check runs last, after both page loads have been started.
		initNetUserInfo(investMoreDetailBean.getBorrow_id());//这里是查有没有权限查看

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.incest_more_back:
			finish();
			break;
		case R.id.tv_invest_more_detail:
			changeColor(ll, tvs, lts, 0);
			break;
		case R.id.tv_invest_more_record:
			changeColor(ll, tvs, lts, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * For the selected index i, the tab text turns red (0xffff0000) and both its indicator and its
	 * content show. Every other tab turns grey (0xff888888), with its indicator INVISIBLE, so it
	 * keeps its space, and its content GONE. For example, i = 0 shows the web layout and hides the
	 * record layout.
	 */
	private void changeColor(LinearLayout[] ll2, TextView[] tvs2,
			TextView[] lts2, int i) {
		for (int j = 0; j < tvs2.length; j++) {
			if (j == i) {
				tvs2[j].setTextColor(0xffff0000);
				lts2[j].setVisibility(View.VISIBLE);
				ll2[j].setVisibility(View.VISIBLE);
			} else {
				tvs2[j].setTextColor(0xff888888);
				lts2[j].setVisibility(View.INVISIBLE);
				ll2[j].setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * The dialog has only a positive button, which opens the VIP customisation fragment;
	 * dismissing it any other way leaves the screen without a tender log.
	 */
	private void showDialog() {

		new AlertDialog.Builder(this).setMessage("您没有查看权限，这不是您的VIP项目！")
				.setPositiveButton("我也要订制", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new VIPFragment().show(getActivity());
					}
				})
				.show();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls are keyed by the same class name, so onResume and onPause
		// bracket one analytics page view.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}

/*
 * Gets a URL from the pay API and has an embedded WebViewFragment load it with a Referer header;
 * the URL is kept in sourceUrl and returned by both QtydActivityInf methods. Request failures and
 * server errors are turned into toasts through messageHandler, and onResume and onPause report
 * page views to Umeng.
 */
package com.alnofen.youdai.activity;

import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.general.WebViewFragment;
import com.ralbenex.base.qbi.QtydActivityInf;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SinaMemberActivity extends BaseActivity implements
		View.OnClickListener, QtydActivityInf {

	private RelativeLayout backLayout;
	private TextView titleText, backIcon;
	/**
	 * Starts empty, so getData and getUrlParam return "" until the request succeeds.
	 */
	private String sourceUrl = "";
	private Handler messageHandler;

	private static final int MSG_ERROR = 16;// 错误
	private static final int MSG_UNUSED_17 = 17;
	private static final int MSG_SERVER_ERROR = 18;// 服务器异常
	WebViewFragment webFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_identidication);
		StatusBarUtils.setStatusBar(this);
		initTitleBar();
		// The callbacks use messageHandler and webFragment, which are assigned further down; this
		// works because Retrofit 1 on Android delivers callbacks on the main thread, after
		// onCreate has returned.
		loadMemberStatus();
		// The fragment is added under tag "WebViewFragment" into the ll_invest_more_web container.
		webFragment = new WebViewFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.ll_invest_more_web, webFragment,
				"WebViewFragment");
		fragmentTransaction.commit();

		// MSG_ERROR expects the toast text as a String in obj; MSG_SERVER_ERROR shows fixed text;
		// other codes are ignored.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ERROR:
					String text = (String) msg.obj;
					Utils.showToast(SinaMemberActivity.this, text);
					break;
				case MSG_SERVER_ERROR:
					Utils.showToast(SinaMemberActivity.this, "服务器异常，请稍后再试试");
					break;
				}
			};
		};
	}

	private void initTitleBar() {
		Typeface iconFontTypeface = IconFontUtil.getTypeface();
		// 标题栏
		titleText = (TextView) findViewById(R.id.nickname_title);
		backLayout = (RelativeLayout) findViewById(R.id.sina_iden_back);
		backIcon = (TextView) findViewById(R.id.sina_iden_back_icon);
		backIcon.setTypeface(iconFontTypeface);

		titleText.setText("连连认证");
		backLayout.setOnClickListener(this);

	}

	private void loadMemberStatus() {
		// Offline, only a toast is shown: no dialog, no request, and the web view gets no URL.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Utils.showToast(this, getResources().getString(R.string.open_network));
			return;
		}
		final LoadingDialog loadingDialog = LoadingDialog
				.create(SinaMemberActivity.this);
		loadingDialog.showDialog();
		Api.pay().userSinaMember(
				new Callback<Result<String>>() {
					@Override
					public void failure(RetrofitError retrofitError) {
						loadingDialog.dismissDialog();
						messageHandler.sendEmptyMessage(MSG_SERVER_ERROR);

					}

					@Override
					public void success(Result<String> stringResult, Response response) {
						loadingDialog.dismissDialog();
						// A business error shows the server's message and does not load the page.
						if (stringResult.error()) {
							Utils.showMessage(stringResult.info().msg);
						} else {
							Map<String,String> map = new HashMap<>();
							map.put("Referer","https://www.lender.example/mine");
							// Stored before loadUrlWithHeaders is called, so getData and
							// getUrlParam already return the new URL when the fragment is asked to
							// load.
							sourceUrl = stringResult.data();
							webFragment.loadUrlWithHeaders(map);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina_iden_back:
			finish();
			break;
		default:
			break;
		}
	}

	// ///////////////友盟统计//////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause below so Umeng records this page by class name.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Both interface methods ignore their argument and return the same URL.
	 */
	@Override
	public Object getData(Object arg) {
		return sourceUrl;
	}

	@Override
	public Object getUrlParam(Object arg) {
		return sourceUrl;
	}
}

/*
 * Settings menu that opens the bank card, security center or message management screen, or closes
 * itself on back. initViews looks up the views, and only then does setListeners attach this
 * activity as their click listener. onClick picks the target screen and launches it through one
 * shared startActivity call.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbenex.activity.information.InformManageActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.BankCardActivity;
import com.alnofen.youdai.activity.SafeCenterActivity;

/**
 * 设置页面
 * 
 */
public class SetAccountActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout bankCardLayout, securityLayout, messageLayout;
	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_account);
		StatusBarUtils.setStatusBar(this);
		// initViews must run first, because setListeners calls methods on the fields it fills and
		// those fields would still be null.
		initViews();
		setListeners();
	}

	private void initViews() {
		bankCardLayout = (LinearLayout) findViewById(R.id.set_account_bankcard);
		securityLayout = (LinearLayout) findViewById(R.id.set_account_security);
		messageLayout = (LinearLayout) findViewById(R.id.set_account_message);
		backLayout = (RelativeLayout) findViewById(R.id.set_account_back);
	}

	public void setListeners() {
		bankCardLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null in the back case, which calls finish instead of launching a screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.set_account_back:
			finish();
			break;
		case R.id.set_account_bankcard:// 银行卡
			intent = new Intent(this, BankCardActivity.class);
			break;
		case R.id.set_account_security:// 安全中心
			intent = new Intent(this, SafeCenterActivity.class);
			break;
		case R.id.set_account_message:// 消息管理
			intent = new Intent(this, InformManageActivity.class);
			break;
		}
		if (intent != null)
			this.startActivity(intent);

	}

}

/*
 * Shows a list of login records. onCreate builds the views and an adapter over an empty list,
 * creates the handler, and then starts the request. The request's callback parses the reply and
 * posts messages to that handler. The handler runs on the main thread: it appends parsed entries
 * to loginInfoList and refreshes the adapter, or it shows a toast on failure. The callback and
 * handler read loginInfoList, adapter and handler directly, which is why these fields are
 * package-visible.
 */
package com.alnofen.youdai.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.LoginParticularsAdapter;
import com.alnofen.youdai.bean.LoginParticularsBean;
import com.alnofen.youdai.http.WebAction;

import java.util.ArrayList;

//登录详情
public class LoginParticularsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 获取列表信息
	 */
	ArrayList<LoginParticularsBean> loginInfoList;
	LoginParticularsAdapter adapter;
	/**
	 * Message codes, which the callback and handler use as literals: 16 carries error text, 18
	 * means a request or parse failure, and 19 carries a parsed list.
	 */
	private static final int MSG_ERROR_TOAST = 16;
	private static final int MSG_UNUSED = 17;
	private static final int MSG_NETWORK_ERROR = 18;
	private static final int MSG_LOGIN_LIST = 19;
	Handler handler;

	private RelativeLayout backLayout;
	private TextView backIcon;

	private ListView listView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_particulars);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initListeners();
		handler = new LoginParticularsHandler(this); // before the request: its callback posts here
		loadLoginInfo();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		Typeface typeFace = IconFontUtil.getTypeface();
		backLayout=(RelativeLayout)findViewById(R.id.login_particulars_back);
		listView=(ListView)findViewById(R.id.login_particulars_list);
		backIcon=(TextView)findViewById(R.id.login_particulars_back_icon);
		backIcon.setTypeface(typeFace);
		//adapter
		loginInfoList=new ArrayList<LoginParticularsBean>();
		// The handler later adds to loginInfoList and calls notifyDataSetChanged on this adapter
		// to show the rows.
		adapter=new LoginParticularsAdapter(this,loginInfoList);
		listView.setAdapter(adapter);
	}

	/**
	 * 事件响应
	 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.login_particulars_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 加载数据
	 */
	private void loadLoginInfo() {
		// Starts the request; the result comes back through LoginParticularsCallback.onResult.
		WebAction.create().login(new LoginParticularsCallback(this));
	}

}

/*
 * Shows the gift list screen with a title-bar back button and two buttons, one returning to the
 * main screen and one opening the repayment calendar. onCreate fills the bean, resolver and
 * handler fields inherited from QtydActivity. It then requests the task parcel with that resolver,
 * so the resolver has to exist before the request is made.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.fragment.RepaymentCalendarFragment;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.beans.GiftListBean;
import com.alnofen.youdai.fragment.InvestFragment;
import com.alnofen.youdai.handlers.GiftListHandler;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.resolver.GiftListResponseResolver;
import com.umeng.analytics.MobclickAgent;

/**
* 
* 描述    礼券列表页面
 */

public class GiftListActivity extends QtydActivity implements View.OnClickListener {

	public final int METHOD_BORROW_LOAD = 0x65;
	private String account = "shareSDK";
	private RelativeLayout gift_back;
	private TextView gift_back_icon;
	private Button gift_first,gift_second;
	InvestFragment investFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenLoadingDialog(); //隐藏掉Qtyd父类中的dialog对话框
		setContentView(R.layout.activity_gift);
		StatusBarUtils.initStatusBar(this);
		// bean, resolver and handler are set before the request at the end of onCreate, which is
		// handed this resolver to process its reply.
		bean = new GiftListBean();	
		resolver = new GiftListResponseResolver(this);
		handler = new QtydHandler(this, new GiftListHandler());
	    // Both init methods use findViewById, so they come after setContentView.
	    initTitleBar();
		initView();
		WebAction.create().getTaskParcel(resolver, 0); // the task states (已完成) come from user_taskparcel
	}

    private RelativeLayout mRlLeft;
    private TextView mTitleName;
    private void initTitleBar() {
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mTitleName = (TextView) findViewById(R.id.tv_title);
        mTitleName.setText(R.string.giftlist);
        mRlLeft.setOnClickListener(this);
    }
	/**
	 * 初始化视图
	 */
	private void initView() {
		gift_first = (Button) findViewById(R.id.gift_first);
		gift_second = (Button) findViewById(R.id.gift_second);
		gift_first.setOnClickListener(this);
		gift_second.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_first://回首页
			// Opens MainFragmentActivity with the string extra tabHost set to "1"; this screen is
			// not finished, so it stays on the back stack.
			Intent intent=new Intent(GiftListActivity.this,MainFragmentActivity.class);
			  intent.putExtra("tabHost", "1");   
			startActivity(intent);
			break;
		case R.id.gift_second://回还款界面
		        // The fragment is created only to be shown over this activity with open.
		        new RepaymentCalendarFragment().open(getActivity());
			break;
		case R.id.rl_left://返回

			finish();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause below, so each page visit and session is
		// opened and closed once.
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName()); // 保证 onPageEnd 在onPause 之前调用

		MobclickAgent.onPause(this);
	}
}

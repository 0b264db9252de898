/*
 * Lists either red-packet coupons or annualized-rate coupons taken from the ToInvestBean passed in
 * the Intent, and returns the user's choice to the caller. The "coupon" extra picks the list: "1"
 * selects red packets and "2" selects annualized-rate coupons. Tapping a row, or the "don't use"
 * text, sets RESULT_OK with extras keyed by coupon type and finishes the activity.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.SelectRedCouponAdapter;
import com.alnofen.youdai.adapter.SelectYearCouponAdapter;
import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.beans.ToInvestBean;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseActivity{

	private ListView couponListView;
	ToInvestBean investBean;
	String  couponType;//1 红包    2 年化
	private TextView titleText;
	private TextView noSelectText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		StatusBarUtils.setStatusBar(this);
		// Any exception while reading the extras is swallowed, and both fields then stay null. A
		// null couponType matches neither branch in loadCoupons or in the "don't use" handler, so
		// the screen shows an empty list.
		try {
			investBean = (ToInvestBean) getIntent().getSerializableExtra("toInvestBean");
			couponType = getIntent().getStringExtra("coupon");
		} catch (Exception e) {
			
		}
		
		initViews();
		loadCoupons();
		
		
	}
	
	
	
	private void initViews(){
		
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rl_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		couponListView = (ListView) findViewById(R.id.lv_select_coupon);
		noSelectText = (TextView) findViewById(R.id.tv_no_select);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		noSelectText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Declining a coupon returns "no" as the amount and an empty id under the same
				// keys that a real selection uses, so the caller reads one set of keys for both
				// cases.
				if ("1".equals(couponType)) {
					Intent intent = new Intent(SelectCouponActivity.this,ToInvestActivity.class);
					intent.putExtra("redcoupon","no");
					intent.putExtra("redId","");
					setResult(RESULT_OK, intent);
					finish();
				}
				
				if ("2".equals(couponType)) {
					Intent intent = new Intent(SelectCouponActivity.this,ToInvestActivity.class);
					intent.putExtra("yearcoupon","no");
					intent.putExtra("yearId","");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	
	/**
	 * 加载列表数据
	 */
	private void loadCoupons(){
		
		// Title, "don't use" label, adapter and click handler are all set per type; for any other
		// value the layout keeps its defaults.
		if ("1".equals(couponType)) {
			titleText.setText("红包券列表");
			noSelectText.setText("不使用红包券");
			ArrayList<CommonRewardInfoBean> redList = investBean.getRedBagList();
			LogUtils.debug("红包长度===="+redList.size());
			SelectRedCouponAdapter adapter = new SelectRedCouponAdapter(this, redList);
			couponListView.setAdapter(adapter);
			couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent(SelectCouponActivity.this,ToInvestActivity.class);
					// The position indexes the same list that was given to the adapter, so row n
					// maps to element n of getRedBagList.
					CommonRewardInfoBean commonRewardInfoBean = investBean.getRedBagList().get(position);
					LogUtils.debug("aaaaaaaaabb"+commonRewardInfoBean.getMoney());
					// The red-packet amount and id are returned under "redcoupon" and "redId".
					intent.putExtra("redcoupon",commonRewardInfoBean.getMoney());
					intent.putExtra("redId",commonRewardInfoBean.getId());
					setResult(RESULT_OK, intent);
					finish();
				}
				
			});
		}
		
		if ("2".equals(couponType)) {
			
			// Returns with the list left empty when no bean arrived for the annualized-rate type.
			if (investBean == null) {
				return;
			}
			
			titleText.setText("年化券列表");
			noSelectText.setText("不使用年化券");
			ArrayList<CommonCouponInfoBean> investList = investBean.getTicketList();
			LogUtils.debug("年化长度===="+investList.size());
			SelectYearCouponAdapter adapter = new SelectYearCouponAdapter(this, investList);
			couponListView.setAdapter(adapter);
			couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent(SelectCouponActivity.this,ToInvestActivity.class);
					CommonCouponInfoBean commonRewardInfoBean = investBean.getTicketList().get(position);
					// The annualized-rate value from getCoupon and the coupon id are returned
					// under "yearcoupon" and "yearId".
					intent.putExtra("yearcoupon",commonRewardInfoBean.getCoupon());
					intent.putExtra("yearId",commonRewardInfoBean.getId());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

}

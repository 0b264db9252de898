/*
 * Sets the title and wires three clickable areas: the left bar closes the screen, one area opens
 * IntegralBrowseActivity, and the other hands navigation to PayFacade. onClick builds an Intent
 * only for the case that needs one and starts it after the switch, so the other cases leave it
 * null and start nothing here.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.IntegralBrowseActivity;
import com.alnofen.youdai.qbc.QtydActivity;

/**
 * 收支明细页面
 * 
 */
public class DetailsActivity extends QtydActivity implements View.OnClickListener {

	private LinearLayout details_deal;
	private LinearLayout details_integral;
	private RelativeLayout mRlLeft;
	private TextView mTitleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		StatusBarUtils.setStatusBar(this);
		init();
	}

	private void init() {
		details_deal = (LinearLayout) findViewById(R.id.details_deal);
		details_integral = (LinearLayout) findViewById(R.id.details_integral);
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		mTitleName = (TextView) findViewById(R.id.tv_title);
		// The title text is fixed here rather than in the layout.
		mTitleName.setText(R.string.details);
		mRlLeft.setOnClickListener(this);
		details_deal.setOnClickListener(this);
		details_integral.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back and deal cases, so the check below skips startActivity for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;

		case R.id.details_integral:
			intent = new Intent(this, IntegralBrowseActivity.class);
			break;

		case R.id.details_deal:
			// The facade opens the recharge record screen itself, so no Intent is built for this
			// case.
			PayFacade.getInstance().openRechargeRecord(this, null);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

}

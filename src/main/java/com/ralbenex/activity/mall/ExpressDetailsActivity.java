/*
 * Shows the same order-details layout that IndentDetailsActivity fills, with the shared status-bar
 * setup, but loads no data and binds no views.
 */
package com.ralbenex.activity.mall;

import android.os.Bundle;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;

public class ExpressDetailsActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_indent_details);
		StatusBarUtils.initStatusBar(this);
	}

}

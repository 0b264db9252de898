/*
 * Shows the add-consignee layout with the shared status-bar setup; it reads no extras and sets up
 * no listeners or requests.
 */
package com.ralbenex.activity.mall;

import android.os.Bundle;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;

public class AddConsigneeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_consignee);
		StatusBarUtils.initStatusBar(this);
	}

}

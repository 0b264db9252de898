/*
 * Shows the bank card layout with the status bar styled; its only behaviour is the back image,
 * which finishes the activity.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.app.R;
import com.ralbenex.utils.StatusBarUtils;

/***
 * 
 * 银行卡页面
 */
public class YHKActivity extends Activity {

	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhkactivity_layout);
		StatusBarUtils.setStatusBar(this);
		// initViews comes after setContentView because it looks up the back image in that layout.
		this.initViews();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_yhk_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YHKActivity.this.finish();
			}
		});
	}
}

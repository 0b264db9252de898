/*
 * Shows a full-screen birthday image and closes the screen when the image is tapped.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;

public class UserBirthdayActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView birthdayImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_birthday);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initListeners();
	}

	private void initViews() {
		birthdayImage = (ImageView) findViewById(R.id.birthday_img);
	}

	private void initListeners() {
		// The image is the only control on the screen, and tapping it finishes the activity.
		birthdayImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_img:
			finish();
			break;

		default:
			break;
		}
	}
}

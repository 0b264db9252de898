/*
 * Shows and toggles whether a gesture password is set, using the value stored under
 * ConstantsCode.getGesturePasswordKey() in the "system_cache" preferences as the only source of
 * truth. onResume turns the switch on and shows the change row when that value is non-empty, and
 * turns it off and hides the row when it is empty. Turning the switch on opens GestureEditActivity
 * to create a password, while turning it off stores an empty string.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.constants.ConstantsCode;

public class GestureManageActivity extends BaseActivity implements View.OnClickListener {

	/**返回按钮容器 */
	private RelativeLayout backLayout;
	/**标题栏文字 */
	private TextView titleText;
	/**手势密码*/
	SlideSwitch gestureSwitch;
	/**更改手势容器 */
	LinearLayout gestureLine;
	/**更改手势右指示 */
	private TextView gestureLineIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);
		StatusBarUtils.applyStatusBar(this);
		initTitleBar();
		initGestureViews();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		backLayout = (RelativeLayout) findViewById(R.id.rl_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.setup_gesture_code);
		backLayout.setOnClickListener(this);
	}
	
	/**
	 * 初始化手势密码
	 */
	private void initGestureViews(){

		Typeface feedTypeface = IconFontUtil.getTypeface();

		gestureSwitch = (SlideSwitch) findViewById(R.id.gesture_default);
		gestureLine = (LinearLayout) findViewById(R.id.gestre_line);
		gestureLineIcon = (TextView) findViewById(R.id.gestre_line_icon);

		gestureLineIcon.setTypeface(feedTypeface);

		gestureSwitch.setOnClickListener(this);
		gestureLine.setOnClickListener(this);
		gestureSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SlideSwitch sw, int status) {
				
				// Status 1 only launches the editor and saves nothing; on return, onResume sets
				// the switch from what was actually stored, so backing out of the editor leaves it
				// off.
				if (status == 1) {
					
					Intent intent2 = new Intent();
					intent2.setClass(GestureManageActivity.this, GestureEditActivity.class);
					startActivity(intent2);
					
				}else{
					
					gestureSwitch.setStatus(false);
					gestureLine.setVisibility(View.GONE);
					// An empty string is stored rather than the key being removed; onResume treats
					// the empty value as "not set".
					QtydSharedPreferences.putString("system_cache" , ConstantsCode.getGesturePasswordKey(), "");
					
				}
				
			}
		});
		
	}

	/**
	 * Runs each time the screen comes back, including after GestureEditActivity or
	 * GestureModificaationActivity closes, so the switch and row follow the stored value.
	 */
	@Override
	protected void onResume() {
		//检查是否存在手势密码
		String gestureCodeString = QtydSharedPreferences.getPreferences("system_cache").getString(ConstantsCode.getGesturePasswordKey(), "");
		
		if (gestureCodeString.equals("")) {
			
			gestureSwitch.setStatus(false);
			gestureLine.setVisibility(View.GONE);
			
		}else {
			
			gestureSwitch.setStatus(true);
			gestureLine.setVisibility(View.VISIBLE);
			
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/*返回*/
		case R.id.rl_left:
			finish();
			break;
		/*修改手势密码*/
		case R.id.gestre_line:
			// Reachable only while gestureLine is visible, which onResume allows only when a
			// password is stored.
			Intent intent = new Intent();
			intent.setClass(GestureManageActivity.this, GestureModificaationActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}

/*
 * Screen with a back control and an apply button: back closes this activity, and apply opens
 * MainFragmentActivity with the "tabHost" extra set.
 */
package com.ralbenex.activity.transfer.authentication;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;

public class AuthenticationLevelNot extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout backLayout;
	private TextView rulesText;
	private Button applyButton;
	
	private TextView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_level_not);

        StatusBarUtils.initStatusBar(this);
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        Typeface iconfont = IconFontUtil.getIconFont();

		backLayout = (RelativeLayout) findViewById(R.id.authentication_levelnot_back);
		rulesText = (TextView) findViewById(R.id.authentication_levelnot_rule);
		applyButton = (Button) findViewById(R.id.authentication_levelnot_but);
		backIcon = (TextView) findViewById(R.id.authentication_levelnot_back_icon);
		backIcon.setTypeface(iconfont);
	}

    private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		rulesText.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for the back case, so only the apply case starts an activity; this screen
		// does not finish itself, so it remains beneath the main activity.
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.authentication_levelnot_back:
			finish();
			break;
			
		case R.id.authentication_levelnot_but:
			intent = new Intent(this, MainFragmentActivity.class);
			// The value is the string "1", not an int, so the receiver has to read it as a string
			// extra to see it.
			intent.putExtra("tabHost", "1");
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
		}
	}

}

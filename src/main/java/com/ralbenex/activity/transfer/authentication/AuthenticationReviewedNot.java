/*
 * Static status screen with back navigation and a phone number that places a call when tapped; the
 * customer-service label only gets the icon font and has no click handling.
 */
package com.ralbenex.activity.transfer.authentication;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;

public class AuthenticationReviewedNot extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout backLayout;
	private TextView phoneText;
	private TextView backIcon;
	private TextView serviceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_reviewed_not);

        StatusBarUtils.initStatusBar(this);
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        Typeface iconfont = IconFontUtil.getIconFont();

		backLayout = (RelativeLayout) findViewById(R.id.authentication_not_back);
		phoneText = (TextView) findViewById(R.id.authentication_not_phone);
		backIcon = (TextView) findViewById(R.id.authentication_not_back_icon);
		serviceText = (TextView) findViewById(R.id.authentication_not_kefu);
		backIcon.setTypeface(iconfont);
		serviceText.setTypeface(iconfont);
    }

    private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		// Only back and phone are clickable; serviceText is styled in bindViews but gets no
		// listener.
		phoneText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.authentication_not_back:
			finish();
			break;
			
		case R.id.authentication_not_phone:
			Intent intent = new Intent();   
            // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
            // permission; without that permission startActivity throws a SecurityException.
            intent.setAction(Intent.ACTION_CALL);   
            intent.setData(Uri.parse("tel:400-000-0000"));
			startActivity(intent);
			break;
		}
		
	}

}

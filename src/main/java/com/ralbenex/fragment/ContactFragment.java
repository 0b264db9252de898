/*
 * Shows a contact screen: the five icon text views get the shared icon font, and one click
 * listener routes taps on the back row, the phone row and the website row. Back opens the main
 * activity, the phone row places a call, and the website row opens the web address in whatever app
 * handles it.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.utils.IconFontUtil;

/**
 * 联系窗口
 */

public class ContactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Held only so the icon font can be applied to each one.
     */
    private TextView phoneIcon, emailIcon, websiteIcon, addressIcon, backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void init() {
        initViews();
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews reach this switch; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.telus_back:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainFragmentActivity.class);
                // Reopens the main screen on tab 3 (the account tab), sent as an int extra under "tabHost".
                intent.putExtra("tabHost", 3);
                startActivity(intent);
                break;
            case R.id.call_phone:
                Intent call = new Intent();
                // ACTION_CALL starts the call at once instead of only filling in the dialer as
                // ACTION_DIAL does, so the app needs the call-phone permission for this to work.
                call.setAction(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:400-000-0000"));
                startActivity(call);
                break;
            case R.id.telus_www:
                // Reuses the call variable from the previous case for the browser intent; every
                // case of a switch shares one scope.
                call = new Intent();
                call.setAction(Intent.ACTION_VIEW);
                call.setData(Uri.parse("http://www.company.example"));
                startActivity(call);
                break;
        }
    }

    public void initViews() {
        // Fetched once and set on all five icon views below.
        Typeface iconFont = IconFontUtil.getTypeface();

        findView(R.id.call_phone).setOnClickListener(this);
        phoneIcon = (TextView) findView(R.id.telus_phone_icon);
        emailIcon = (TextView) findView(R.id.telus_email_icon);
        websiteIcon = (TextView) findView(R.id.telus_wangzhi_icon);
        addressIcon = (TextView) findView(R.id.telus_dizhi_icon);
        backIcon = (TextView) findView(R.id.telus_back_icon);
        phoneIcon.setTypeface(iconFont);
        emailIcon.setTypeface(iconFont);
        websiteIcon.setTypeface(iconFont);
        addressIcon.setTypeface(iconFont);
        backIcon.setTypeface(iconFont);

        findView(R.id.telus_back).setOnClickListener(this);
        findView(R.id.telus_www).setOnClickListener(this);
    }
}

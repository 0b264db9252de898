/*
 * Shows a menu with back, SMS-settings and app-settings rows. The SMS and app rows open their own
 * activities, and back closes the screen. On creation it sets the inherited bean to a new
 * InformanageBean, installs a handler that does nothing for message 0, and posts "user_novicetask"
 * once with no parameters and code 0.
 */
package com.ralbenex.activity.information;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.bean.InformanageBean;

public class InformManageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout smsLayout;
    private RelativeLayout appLayout;
    private RelativeLayout backLayout;

    private TextView smsIcon;
    private TextView appIcon;
    private TextView backIcon;
    private RelativeLayout titleBar;

    private InformanageBean informBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform_manage_activity);

        StatusBarUtils.setStatusBar(this);

        initViews();
        bindListeners();
        informBean = new InformanageBean();

        // The inherited bean field is given the same instance kept in informBean.
        bean = informBean;
        handler = new QtydHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 is the code of the request below. The handler takes no action on
                    // it.
                    case 0:
                        break;
                }
            }
        };
        // The request runs only in onCreate, not on resume, so a screen that is returned to does
        // not request again.
        PostApi.getInstance().post("user_novicetask", 0, null, this);
    }

    private void initViews() {
        Typeface typeface = IconFontUtil.getTypeface();

        smsLayout = (RelativeLayout) findViewById(R.id.news_sms);
        appLayout = (RelativeLayout) findViewById(R.id.news_app);
        backLayout = (RelativeLayout) findViewById(R.id.news_back);

        backIcon = (TextView) findViewById(R.id.news_back_icon);
        smsIcon = (TextView) findViewById(R.id.news_sms_icon);
        appIcon = (TextView) findViewById(R.id.news_app_icon);
        titleBar = (RelativeLayout) findViewById(R.id.inform_manage_hand);
        titleBar.setBackgroundColor(getResources().getColor(R.color.hsd));

        backIcon.setTypeface(typeface);
        smsIcon.setTypeface(typeface);
        appIcon.setTypeface(typeface);
    }

    private void bindListeners() {
        smsLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for back, so that branch only finishes and no activity is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.news_back:
                finish();
                break;
            case R.id.news_sms:
                intent = new Intent(this, SmsActivity.class);
                break;
            case R.id.news_app:
                intent = new Intent(this, AppActivity.class);
                break;
        }
        if (null != intent)
            startActivity(intent);
    }
}

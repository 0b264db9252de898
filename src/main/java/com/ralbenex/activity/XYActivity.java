/*
 * Shows the agreement layout with the status bar styled and has no other behaviour.
 */
package com.ralbenex.activity;

import android.os.Bundle;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;

/**
 * 协议页面
 */
public class XYActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyiactivity);
        StatusBarUtils.setStatusBar(this);
    }
}

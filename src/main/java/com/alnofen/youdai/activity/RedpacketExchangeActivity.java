package com.alnofen.youdai.activity;

import android.os.Bundle;

import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.constants.AndroidConfig;

/**
 * 兑换礼券: the platform's page where the user redeems an exchange code for a coupon; the app
 * has no service of its own for it, so the page is shown in the web view.
 */
public class RedpacketExchangeActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(URL_EXTRA, AndroidConfig.MOBILE_BASE_URL + "user_center/exchange");
        super.onCreate(savedInstanceState);
    }
}

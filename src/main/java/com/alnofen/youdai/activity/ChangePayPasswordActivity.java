package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.certification.PaypwdSetActivity;

/**
 * 设置/修改支付密码: the pay-password form of PaypwdSetActivity (SMS code "forget_paypassword",
 * then user_uppaypwd). The code goes to the number stored as "fillnumber", which is the phone
 * the user logged in with.
 */
public class ChangePayPasswordActivity extends PaypwdSetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_tv)).setText(UserFacade.getInstance().isPayPwdSet() ? "修改支付密码" : "设置支付密码");
        findViewById(R.id.right_tv).setVisibility(View.GONE);
    }
}

package com.alnofen.youdai.activity;

import android.os.Bundle;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.ForGetPasswordActivity;

/**
 * 修改登录密码 from the device-lock warning: the forgot-password flow (SMS code, then
 * ResetPasswordActivity) for the phone of the user who is logged in, who is not asked for it.
 */
public class ForgetPasswordNewActivity extends ForGetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("phone_number") == null) {
            getIntent().putExtra("phone_number", UserFacade.getInstance().getUsername());
        }
        super.onCreate(savedInstanceState);
    }
}

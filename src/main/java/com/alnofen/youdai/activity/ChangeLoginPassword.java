/*
 * Validates the old password, the new one and its repeat, sends all three through
 * WebAction.changeLoginPassword, and handles the reply in onChanged on the UI thread. Success
 * needs code 0 and a body containing "100000". The session is then ended and the login screen
 * opened, so the user signs in with the new password.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;

/**
 * 修改登录密码: the old password and the new one twice, sent as user_uppwd. After the change
 * the user logs in again with the new password.
 */
public class ChangeLoginPassword extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText rePasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改登录密码");
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        rePasswordEdit = (EditText) findViewById(R.id.et_re_password);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_change_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
            return;
        }
        // All three values are trimmed, so spaces at either end are not part of the password that
        // is checked or sent.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String password = newPasswordEdit.getText().toString().trim();
        String rePassword = rePasswordEdit.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            Utils.showToast(this, "请输入原登录密码");
        } else if (password.length() < 6 || password.length() > 24) {
            Utils.showToast(this, getString(R.string.activity_register_password_error));
        } else if (!password.equals(rePassword)) {
            Utils.showToast(this, "两次输入密码不一致,请重新输入");
        } else {
            showLoading();
            // The repeat is sent as well, although it already equals the new password at this
            // point.
            WebAction.create().changeLoginPassword(oldPassword, password, rePassword, new WebAction.PostTouppwdCb() {
                @Override
                public void onResult(final int code, final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onChanged(code, result);
                        }
                    });
                }
            });
        }
    }

    final void onChanged(int code, String result) {
        hideLoading();
        if (code == 0 && result != null && result.contains("100000")) {
            Utils.showToast(this, "修改成功,请重新登录");
            // The cached session is cleared before the login screen is opened, and finish drops
            // this screen so back does not return to it.
            UserFacade.getInstance().logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // Any other code or body, including null, becomes a message via NetBeanUtils, and the
            // screen stays open for another try.
            Utils.showToast(this, NetBeanUtils.getFailMsg(code, result));
        }
    }
}

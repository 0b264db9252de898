/*
 * Checks the typed address against Android's e-mail pattern, sends it through WebAction.setEmail,
 * and handles the reply in onBound on the UI thread. A reply counts as success only when the code
 * is 0 and the body contains "100000". On success the cached user entity is updated in place, so
 * other screens see the address as bound without a reload.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;

/**
 * 绑定邮箱: the e-mail address is sent as email_binding; once the server accepts it the cached
 * user counts as bound, so the safety centre shows 已绑定邮箱.
 */
public class BingDingMailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定邮箱");
        emailEdit = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_bind_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
            return;
        }
        // Trimmed before the check, so spaces around the address neither fail the pattern nor
        // reach the server.
        final String email = emailEdit.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Utils.showToast(this, "请输入正确的邮箱地址");
            return;
        }
        showLoading();
        WebAction.create().setEmail(email, new WebAction.PostTonickNameCb() {
            @Override
            public void onResult(final int code, final String result) {
                // The reply is handed to the UI thread because onBound touches views and shows
                // toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBound(code, result, email);
                    }
                });
            }
        });
    }

    final void onBound(int code, String result, String email) {
        hideLoading();
        if (code == 0 && result != null && result.contains("100000")) {
            // Writes straight into the shared user entity held by UserFacade; email_status "1" is
            // the bound state.
            UserFacade.getInstance().getUserEntity().email = email;
            UserFacade.getInstance().getUserEntity().email_status = "1";
            Utils.showToast(this, "绑定成功");
            finish();
        } else {
            // Any other code or body, including a null result, is turned into a message by
            // NetBeanUtils and the screen stays open.
            Utils.showToast(this, NetBeanUtils.getFailMsg(code, result));
        }
    }
}

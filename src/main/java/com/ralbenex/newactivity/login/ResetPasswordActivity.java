/*
 * Finishes the password reset: it takes the phone number and SMS code passed on by the
 * forgot-password screen, checks that the two new-password entries match, and posts everything
 * through WebAction. The reply is moved onto the UI thread and handled by onReset. onReset either
 * returns the user to login or shows the server's message.
 */
package com.ralbenex.newactivity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.et_new_password)
    EditText etPassWord;
    @BindView(R.id.et_affrim_new_password)
    EditText etAffrimPassWord;
    @BindView(R.id.btn_accomplish)
    Button btnAccomplish;

    /**
     * Read from the "phone_number" and "code" extras; either stays null if that extra is missing.
     */
    private String phoneNumber;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);
        try {
            phoneNumber = getIntent().getStringExtra("phone_number");
            code = getIntent().getStringExtra("code");

        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        initData();
    }

    private void initViews() {
        tvTitle.setText("重置密码");
        btnAccomplish.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accomplish:
                // Only equality is checked, so two empty fields pass and go to the server.
                if (!etPassWord.getText().toString().equals(etAffrimPassWord.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both password entries are sent, not just one.
                WebAction.create().forgetPassword(phoneNumber, code, etPassWord.getText().toString(),
                        etAffrimPassWord.getText().toString(), new WebAction.PostToStringCb() {
                    @Override
                    public void onResult(int status, final String json) {
                        // The callback hands the reply to onReset through runOnUiThread, so the
                        // toasts and startActivity in onReset run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onReset(json);
                            }
                        });
                    }
                });

                break;
        }

    }

    /** user_fgtpwd answered: on success the user logs in with the new password. */
    final void onReset(String json) {
        try {
            // Expects the reply shaped as response.info with a code and a msg; a missing key or
            // malformed JSON lands in the catch and shows the generic busy message.
            JSONObject info = new JSONObject(json).getJSONObject("response").getJSONObject("info");
            // Only code "100000" counts as success; any other code shows the server's msg and
            // keeps the screen open.
            if ("100000".equals(info.getString("code"))) {
                Toast.makeText(this, "密码重置成功,请重新登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes the reset screen, so Back from the new LoginActivity does not
                // return to it.
                finish();
            } else {
                Toast.makeText(this, info.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Checks the typed phone and password before any request, then shows a loading dialog that lasts
 * for the whole login2 call. The success callback tells apart a plain error, the device-lock code
 * and a real login, and only a real login sets gesture_check in the system_cache preferences. The
 * phone field is prefilled from the default preferences' "phone" entry, which also runs the
 * grouping watcher, so the display row matches from the start.
 */
package com.ralbenex.newactivity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.DeviceLockActivity;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.sign.RegisterActivity;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;

import butterknife.BindView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录. Phone and password go to user_login through UserFacade.login2, which remembers them for
 * the automatic login at start. While the phone is typed it is repeated above the field in
 * groups of 3-4-4 (ll_display). If the server asks to verify this device, DeviceLockActivity takes
 * over with an SMS code. Extra "index" = "1" (from the guide) leads on to the main screen;
 * otherwise the screen just closes and the caller goes on.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.ll_display)
    LinearLayout ll_display;
    @BindView(R.id.et_display)
    TextView et_display;
    @BindView(R.id.et_clear)
    IconView et_chear;

    EditText passwordEdit;

    /** user_login refuses a new device of a user with the device lock on until an SMS code comes along */
    static final int NEW_DEVICE = 200005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBar(this);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        et_chear.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPhone(s.toString());
            }
        });
        // Setting the text after the watcher is attached fires afterTextChanged, so the grouped
        // row and the clear icon match the saved number. A missing entry gives "", which hides
        // both.
        et_phone.setText(QtydSharedPreferences.getDefault().getString("phone", ""));
        // Puts the cursor after the prefilled digits so that typing continues the number.
        et_phone.setSelection(et_phone.getText().length());
    }

    /** "13800138000" shows as "138 0013 8000"; an empty field hides the row and the clear icon. */
    final void showPhone(String phone) {
        StringBuilder grouped = new StringBuilder();
        // A space goes in before index 3 and before index 7, and all later digits stay in the last
        // group. For example, an 8-digit "13800138" gives "138 0013 8".
        for (int i = 0; i < phone.length(); i++) {
            if (i == 3 || i == 7) {
                grouped.append(' ');
            }
            grouped.append(phone.charAt(i));
        }
        et_display.setText(grouped);
        // The display row and the clear icon always share one visibility, and both follow whether
        // the field is empty.
        int visibility = phone.length() > 0 ? View.VISIBLE : View.GONE;
        ll_display.setVisibility(visibility);
        et_chear.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_clear:
                // Clearing the field fires the watcher with an empty string, which hides the row
                // and the icon.
                et_phone.getText().clear();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                Intent forget = new Intent(this, ForGetPasswordActivity.class);
                // The trimmed phone goes along whether or not it is valid, and it may be empty.
                forget.putExtra("phone_number", et_phone.getText().toString().trim());
                startActivity(forget);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    final void login() {
        final String phone = et_phone.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // Requires exactly 11 digits starting with 1, checked on the trimmed text; "12345" or
        // "23800138000" stop here with a toast. The password is taken untrimmed, so any spaces in
        // it are kept.
        if (!phone.matches("1\\d{10}")) {
            MsgUtil.show("请输入正确的手机号");
            return;
        }
        // Only an empty password is refused here; a password of any other length goes to the
        // server.
        if (password.length() == 0) {
            MsgUtil.show("请输入密码");
            return;
        }
        // Shown before the call and hidden first in both callbacks, so every path ends with the
        // loading dialog closed.
        getLoadingDialog().showLoading();
        UserFacade.getInstance().login2(true, phone, password, null, new Callback<Result<UserEntity>>() {
            @Override
            public void success(Result<UserEntity> result, Response response) {
                getLoadingDialog().hideLoading();
                // The comparison starts from the constant's side, so a null code does not throw
                // and counts as a plain error that shows the server message.
                if (result.error() && !Integer.valueOf(NEW_DEVICE).equals(result.info().code)) {
                    MsgUtil.show(result.info().msg);
                } else if (result.error()) {
                    Intent intent = new Intent(LoginActivity.this, DeviceLockActivity.class);
                    intent.putExtra("remember_passowrd", 1);
                    intent.putExtra("mobile", phone);
                    intent.putExtra("password", password);
                    startActivity(intent);
                    finish();
                } else {
                    // Only a real login sets this flag; plain errors and device-lock results leave
                    // it unchanged.
                    QtydSharedPreferences.save("system_cache", "gesture_check", 1);
                    MsgUtil.show(getString(R.string.login_success));
                    if ("1".equals(getIntent().getStringExtra("index"))) {
                        startActivity(new Intent(LoginActivity.this, MainFragmentActivity.class));
                    }
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getLoadingDialog().hideLoading();
                // Any RetrofitError, whether from the network, the HTTP status or conversion,
                // shows the same generic busy message instead of the server's text.
                MsgUtil.show("系统繁忙，请稍后再试");
            }
        });
    }
}

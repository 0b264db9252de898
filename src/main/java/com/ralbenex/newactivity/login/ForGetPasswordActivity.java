/*
 * Runs the forgot-password screen: it shows the phone number handed in through the intent,
 * requests an SMS code for it, and forwards the typed code to the reset screen. The extra
 * "phone_number" is read in onCreate and used by both sendSmsCode and the reset intent. The
 * get-code button starts a 60-second countdown before the SMS request is made, and onDestroy
 * cancels that countdown. The next step only opens once a six-character code has been typed.
 */
package com.ralbenex.newactivity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForGetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.et_forget_phone)
    EditText etForgetPhone;
    @BindView(R.id.et_forget_code)
    EditText etForgetCode;
    @BindView(R.id.btn_forget_get_code)
    TextView btnForgetGetCode;
    @BindView(R.id.btn_forget_password)
    Button btnForgetPassword;
    /**
     * Taken from the launching intent; stays null if the extra is absent, and is sent unchanged
     * with the SMS request and the reset intent.
     */
    private String phoneNumber;
    /**
     * Set by startCountDown and released in onDestroy so no tick can touch the views after the
     * activity is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);
        try {
            phoneNumber = getIntent().getStringExtra("phone_number");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        initData();
    }

    private void initViews() {
        tvTitle.setText("忘记密码");
        // The phone field only displays the number from the intent; it is disabled so the user
        // cannot send a code to a different number.
        etForgetPhone.setText(phoneNumber);
        etForgetPhone.setTextColor(Color.BLACK);
        etForgetPhone.setEnabled(false);
        btnForgetGetCode.setOnClickListener(this);
        btnForgetPassword.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_get_code:
                // The countdown starts before the request, even when sendSmsCode turns out to have
                // no network.
                startCountDown();
                sendSmsCode(phoneNumber, "forget_password");
                break;
            case R.id.btn_forget_password:
                String code = etForgetCode.getText().toString();
                // Only the length is checked here: "12345" is rejected, while any six characters
                // pass on to the server.
                if (code.length() != 6) {
                    Toast.makeText(this, "请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The keys "phone_number" and "code" are the ones ResetPasswordActivity reads in
                // its onCreate.
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
        }
    }


    private void startCountDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks keep the button unclickable, so a second timer cannot start while one is
                // running.
                btnForgetGetCode.setClickable(false);// 设置不能点击
                // Integer division truncates, so 59400 ms left shows as "59秒".
                btnForgetGetCode.setText(l / 1000 + "秒");// 设置倒计时时间
                btnForgetGetCode.setBackgroundResource(R.drawable.shape2);
            }

            @Override
            public void onFinish() {
                btnForgetGetCode.setText("重新发送");
                btnForgetGetCode.setClickable(true);// 重新获得点击
                btnForgetGetCode.setBackgroundResource(R.drawable.shape_round_corner_red);
            }
        }.start();
    }

    private void sendSmsCode(String phone, String type) {
        // Without a network it only shows a toast and sends no request.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            Utils.showToast(this, getResources().getString(R.string.open_network));
        } else {
            Api.user().smsSend(phone, type, new Callback<Result<SMSEntity>>() {
                @Override
                public void success(Result<SMSEntity> result, Response response) {
                    // A response can arrive with error() set; in that case the server's own info
                    // message is shown instead of the success text.
                    if (!result.error()) {
                        MsgUtil.showMessage("短信已发送,请注意查收！");
                    } else {
                        MsgUtil.showMessage(result.info().msg);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    MsgUtil.showMessage(retrofitError.toString());
                }
            });
        }

    }


}

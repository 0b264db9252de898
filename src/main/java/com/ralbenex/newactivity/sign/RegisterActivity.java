/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, accepts
 * the user agreement and submits, which opens RegisterSecontActivity with the number and code. One
 * click listener handles every control, and its branches share the phoneNumber, agreed and timer
 * fields. The send button is locked by a 60-second countdown. A successful SMS send restarts that
 * countdown, and startCountDown always cancels the timer already running first. A text watcher on
 * the phone field shows the clear icon only when the field has text.
 */
package com.ralbenex.newactivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Overwritten from the phone field, after trimming, each time a code is requested or the form
     * is submitted.
     */
    private String phoneNumber;

    @BindView(R.id.dynamiccode)
    EditText dynamiccode;
    @BindView(R.id.tv_out_time)
    Button tv_out_time;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.check_agreement)
    ImageView check_agreement;
    @BindView(R.id.hrcfu_user_agreement)
    TextView hrcfu_user_agreement;
    @BindView(R.id.register_btn)
    Button register_btn;

    /**
     * Starts false to match the gray button set in initViews; toggleAgreement flips it and
     * submitPhoneAndCode requires it.
     */
    private boolean agreed = false;
    private TextView titleText;
    private RelativeLayout leftLayout;
    /**
     * Looked up by findViewById rather than bound, together with clearIcon.
     */
    private EditText phoneEdit;
    IconView clearIcon;
    private CountDownTimer timer;
    /**
     * Set to true in startCountDown and never cleared in this class, so onDestroy cancels whenever
     * a timer exists.
     */
    private boolean timerActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);
        initTitleBar();

        initViews();
        addPhoneTextWatcher();
    }

    private void initTitleBar() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.activity_register);
        leftLayout.setOnClickListener(this);

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_register_phone);
        clearIcon = (IconView) findViewById(R.id.et_register_clear);
        clearIcon.setOnClickListener(this);


        tv_out_time.setOnClickListener(this);
        login.setOnClickListener(this);
        check_agreement.setOnClickListener(this);
        hrcfu_user_agreement.setOnClickListener(this);
        register_btn.setOnClickListener(this);

        register_btn.setBackgroundResource(R.drawable.border_rect_gray);
    }

    @Override
    public void onClick(View v) {
        // One intent serves the two branches that open another screen; the other branches leave it
        // unused.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.rl_left:
                finish();
                break;

            case R.id.et_register_clear:
                phoneEdit.getText().clear();
                break;

            case R.id.tv_out_time:
                // The countdown starts at once; a successful send starts it again from 60 seconds.
                startCountDown();
                phoneNumber = phoneEdit.getText().toString().trim();

                // "registered" is the SMS type for sign-up, in contrast to "forget_password" in
                // the forgot-password flow.
                sendSmsCode(phoneNumber, "registered");
                break;

            case R.id.register_btn:
                submitPhoneAndCode();
                break;
            case R.id.check_agreement:
                toggleAgreement();
                break;
            case R.id.hrcfu_user_agreement://用户协议
                intent.setClass(this, WebViewActivity.class);
                // WebViewActivity reads the page address from the "URL" extra.
                intent.putExtra("URL", "http://www.p2p-lending.example/mobile/user/reg-protocol.html");
                startActivity(intent);
                break;
            case R.id.login:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                // Finishing means Back from login does not return to registration.
                finish();
                break;

        }

    }

    private void toggleAgreement() {
        // The state before the flip decides the look: from false, the button turns orange and the
        // checked icon shows, then agreed becomes true.
        if (!agreed) {
            register_btn.setBackgroundResource(R.drawable.border_rect_orange);
            check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_agreement));
        } else {
            register_btn.setBackgroundResource(R.drawable.border_rect_gray);
            check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_unagreement));
        }
        agreed = !agreed;

    }

    final void startCountDown() {
        timerActive = true;
        // Cancelling the old timer first means only one timer drives the button, which matters
        // when the send callback restarts the countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {

                tv_out_time.setClickable(false);
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 42800
                // ms shows "42秒".
                tv_out_time.setText(l / 1000 + "秒");
                tv_out_time.setTextColor(getResources().getColor(R.color.gray));
                tv_out_time.setBackgroundResource(R.drawable.shape2_kong);

            }

            @Override
            public void onFinish() {
                tv_out_time.setText(R.string.activity_register_send_again);
                tv_out_time.setClickable(true);
                tv_out_time.setTextColor(getResources().getColor(R.color.hsd));
                tv_out_time.setBackgroundResource(R.drawable.shape_round_corner_kong);
            }
        };
        timer.start();
    }

    private void submitPhoneAndCode() {
        phoneNumber = phoneEdit.getText().toString().trim();
        String verifyCode = dynamiccode.getText().toString().trim();
        // A number that fails the format check stops the submit before the code is looked at.
        if (!StringUtils.getInstance().isPhoneNumber(phoneNumber) || phoneNumber.isEmpty()) {
            MsgUtil.showMessage(getString(R.string.activity_fill_in_input_correct_phone));
            return;
        }
        // The code must be exactly six characters after trimming.
        if (verifyCode.isEmpty() || verifyCode.length() != 6) {
            Utils.showToast(getActivity(), getString(R.string.activity_register_data_error));
            return;
        }
        // With the agreement unaccepted only a toast is shown; phone and code have still been
        // checked first.
        if (!agreed) {
            Utils.showToast(getActivity(), getString(R.string.activity_register_check_protocol));
        } else {

            Intent intent = new Intent(this, RegisterSecontActivity.class);
            // The extra keys "phoneNumber" and "verifyCode" are what the next screen receives.
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("verifyCode", verifyCode);
            startActivity(intent);
        }
    }

    private void sendSmsCode(String phone, String type) {
        // The request goes out without any network check; a failure shows the Retrofit error text.
        Api.user().smsSend(phone, type, new Callback<Result<SMSEntity>>() {
            @Override
            public void success(Result<SMSEntity> result, Response response) {
                if (!result.error()) {
                    MsgUtil.showMessage(getString(R.string.activity_register_sms_sended));
                    startCountDown();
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

    private void addPhoneTextWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change shows the icon first, and the length check then hides it again
                // when the field is empty, e.g. after clearing via the icon.
                if (clearIcon.getVisibility() != View.VISIBLE) {
                    clearIcon.setVisibility(View.VISIBLE);
                }
                if (s.length() <= 0) {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops tick callbacks from updating tv_out_time after the activity is
        // destroyed.
        if (timerActive && timer != null) {
            timer.cancel();
        }
    }
}

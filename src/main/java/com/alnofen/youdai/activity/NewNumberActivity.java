/*
 * Lets the user enter a new phone number, request an SMS code for it and submit the number with
 * the code. Requesting a code clears codeSendable and posts the first tick to
 * NewNumberCountdownHandler. That handler steps the static countdownSeconds once a second, shows
 * the remaining seconds on getCodeButton and re-enables sending at 0. The SMS and modify requests
 * report back through NewNumberSmsCallback and NewNumberModifyCallback. onDestroy drops pending
 * ticks and resets the counter so that a later screen starts at 30.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.StringUtils;

//设置-新手机号
public class NewNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what code of a countdown tick; the handler checks the same value as the literal 32.
     */
    private static final int MSG_COUNTDOWN=32;
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout unusedLayout;
    private TextView phoneLabel;
    private TextView phoneInput;
    private TextView codeInput;
    /**
     * Package-visible because the countdown handler relabels and restyles it.
     */
    TextView getCodeButton;
    private TextView nextButton;
    private String phone;
    /**
     * Stays false from a code request until the countdown reaches 0, which blocks further requests
     * during the wait.
     */
    boolean codeSendable = true;//可以发送验证码
    /**
     * Static, so it is shared by every instance of this screen; the countdown handler resets it to
     * 30 when it reaches 0, and onDestroy resets it when the screen goes away.
     */
    static int countdownSeconds = 30;//验证码倒计时
    /**
     * Created with the instance on the main thread, so ticks are handled on the thread that may
     * change the views.
     */
    Handler countdownHandler = new NewNumberCountdownHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_number);
        StatusBarUtils.setStatusBar(this);
        initViews();
        initInputViews();

    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the handler from touching this screen after it is
        // destroyed. The reset matters because the counter is static and outlives the instance.
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        countdownSeconds = 30;
        super.onDestroy();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.new_number);
        backLayout.setOnClickListener(this);
    }

    /**
     * 绑定输入类控件
     */
    private void initInputViews() {
        phoneInput = (TextView) findViewById(R.id.e_new_phone_number);
        codeInput = (TextView) findViewById(R.id.e_new_phone_code);
        getCodeButton = (TextView) findViewById(R.id.b_new_phone_getcode);
        nextButton = (TextView) findViewById(R.id.b_new_phone_next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    /**
     * 点击响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.b_new_phone_getcode:
                // phone is kept for the SMS request below.
                phone = phoneInput.getText().toString().trim();
                // Both the format check and the non-empty check must pass; otherwise a toast is
                // shown and nothing is sent.
                if (!(StringUtils.getInstance().isPhoneNumber(phoneInput.getText().toString().trim()) && !phone.isEmpty())){
                    MsgUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u53f7\u7801");
                    break;
                }
                // 验证码30秒发送一次
                if (codeSendable) {
                    if (codeSendable) {
                        // Cleared before the request so that repeated taps cannot send more codes;
                        // the handler sets it back when the count reaches 0.
                        codeSendable = false;
                        // The first tick fires after one second, and the handler schedules each
                        // following tick.
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        LogUtils.log("phone" + phone);

                        // NewNumberSmsCallback shows the result. The countdown runs whether or not
                        // the send succeeds.
                        Api.user().smsSend2(phone, "user_phone", 1, new NewNumberSmsCallback(this));
                    }
                }

                break;
            case R.id.b_new_phone_next:
                // The number is read again here, so the number submitted can differ from the one
                // the code was sent to.
                String phone1= phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                if (!(StringUtils.getInstance().isPhoneNumber(phone1) && !phone1.isEmpty())){
                    MsgUtil.show("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
                    break;
                }

                if (code.isEmpty()) {
                    MsgUtil.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    break;
                }
                // Passes 1 as the third argument, where OriginalNumberActivity passes 0. On
                // success, NewNumberModifyCallback opens the login screen.
                Api.user().userModifyMoblie(phone1, code, 1, new NewNumberModifyCallback(this));



                break;
            default:
                break;
        }
    }
}

/*
 * Shows the stored phone number read-only, sends an SMS code to it and submits that code. Code
 * requests use the same scheme as NewNumberActivity: codeSendable and a static countdownSeconds,
 * with OriginalNumberCountdownHandler ticking once a second and re-enabling the button at 0. A
 * successful submit, handled by OriginalNumberModifyCallback, opens NewNumberActivity. onDestroy
 * drops pending ticks and resets the counter.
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
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

//设置-原手机号
public class OriginalNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tick code, which the handler checks as the literal 32. This screen has its own Handler,
     * so its ticks never mix with NewNumberActivity's.
     */
    private static final int MSG_COUNTDOWN=32;
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView phoneText;
    private TextView codeInput;
    TextView getCodeButton;
    private TextView nextButton;
    private String originalPhone;
    private String code;
    /**
     * Stays false from a code request until the handler's countdown reaches 0.
     */
    boolean codeSendable = true;//可以发送验证码
    /**
     * Static and separate from NewNumberActivity's counter; shared by every instance of this
     * screen; reset to 30 at 0, and by onDestroy when the screen goes away.
     */
    static int countdownSeconds = 30;//验证码倒计时
    Handler countdownHandler = new OriginalNumberCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_number);
        StatusBarUtils.setStatusBar(this);
        initViews();
        initPhoneViews();
        showOriginalPhone();


    }

    @Override
    protected void onDestroy() {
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
        titleText.setText(R.string.original_number);
        backLayout.setOnClickListener(this);
    }

    /**
     * 绑定输入类控件
     */
    private void initPhoneViews() {

        // Reads the number saved under phone in the app's preferences, with an empty string as the
        // default when none is stored.
        originalPhone = QtydSharedPreferences.getPreferences().getString("phone", "");

        phoneText = (TextView) findViewById(R.id.e_original_phone_number);
        codeInput = (TextView) findViewById(R.id.e_original_code);
        getCodeButton = (TextView) findViewById(R.id.b_original_getcode);
        nextButton = (TextView) findViewById(R.id.b_original_next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * 显示原有手机号
     */
    private void showOriginalPhone() {
        phoneText.setText(originalPhone);
        // Not focusable, so the number is shown but cannot be edited here.
        phoneText.setFocusable(false);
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
            case R.id.b_original_getcode:

                // 验证码30秒发送一次
                if (codeSendable){
                        codeSendable = false;
                        // The first tick fires after one second, and the handler reschedules each
                        // following tick until the counter is 0.
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        LogUtils.log((new StringBuilder()).append("phone").append(originalPhone).toString());

                        // Uses smsSend rather than the smsSend2 call with its extra argument that
                        // NewNumberActivity makes. OriginalNumberSmsCallback gets the result, and
                        // the countdown runs either way.
                        Api.user().smsSend(originalPhone, "user_phone", new OriginalNumberSmsCallback(this));
                    }


                break;
            case R.id.b_original_next:
                // Only an empty code is rejected here; the server's reply decides whether the code
                // is accepted.
                code = codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    Utils.showToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    break;
                }else{
                    // Passes 0 as the third argument, where NewNumberActivity passes 1, and sends
                    // the stored number with the code.
                    Api.user().userModifyMoblie(originalPhone, code, 0, new OriginalNumberModifyCallback(this));
                }
                break;
            default:
                break;
        }
    }
}

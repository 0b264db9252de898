/*
 * Checks the user's current gesture pattern before letting them change it. The pattern saved in
 * the "system_cache" preferences is given to a GestureContentView, whose callback drives the
 * screen. A match sets the gesture_check flag to 1 and moves on to GestureEditActivity. Five
 * failures blank the stored gesture and send the user to LoginActivity. A forgot-gesture dialog
 * accepts the account password instead: a successful UserFacade.login2 clears the stored gesture
 * and opens GestureManageActivity. errorCount and the dialog fields are shared between the gesture
 * callback and onClick, and the dialog cases in onClick rely on showVerifyDialog having run first.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.constants.ConstantsCode;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.widget.GestureContentView;
import com.alnofen.youdai.widget.GestureDrawline;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 描述    页面 修改手势密码  原密码校验 Activity
 */

public class GestureModificaationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleText;

    private TextView phoneText;
    /**
     * Package-private, like gestureContent and errorCount, and used from the anonymous gesture
     * callback; it is made visible on the first failed attempt.
     */
    TextView tipText;
    private FrameLayout gestureContainer;
    GestureContentView gestureContent;
    /**
     * Counts failed attempts for this activity instance; the shown code only ever increments it,
     * so the limit of five covers every try until the screen closes.
     */
    int errorCount = 0;
    private TextView forgetGestureText;
    private String userAccount;
    private String password;

    /**
     * 忘记密码对话框
     */
    private AlertDialog verifyDialog = null;
    private TextView dialogNameText;

    private EditText dialogPwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews, because both look up views
        // with findViewById.
        setContentView(R.layout.activity_modification_verify);
        StatusBarUtils.initStatusBar(this);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.check_gesture_password);
        backLayout.setOnClickListener(this);
    }

    private void initViews() {
        IconFontUtil.getTypeface();
        phoneText = (TextView) findViewById(R.id.verify_text_phone);
        tipText = (TextView) findViewById(R.id.verify_text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        forgetGestureText = (TextView) findViewById(R.id.verify_forget_gesture);
        phoneText.setText(UserFacade.getInstance().getMaskedUsername());
        forgetGestureText.setOnClickListener(this);
        // When no pattern has been saved, the empty default string is what the gesture view
        // receives.
        String gesturePassword = QtydSharedPreferences.getPreferences("system_cache").getString(ConstantsCode.getGesturePasswordKey(), "");
        // The view gets the stored pattern and reports through this callback; onGestureInput does
        // nothing here, so only onVerifySuccess and onVerifyFail change the screen.
        gestureContent = new GestureContentView(this, true,
                gesturePassword, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureInput(String inputPassword) {
            }

            @Override
            public void onVerifySuccess() {
                // On a match the drawing is cleared with 0L and gesture_check becomes 1 before the
                // edit screen opens; finish drops this check screen so Back from the editor does
                // not return to it.
                gestureContent.clearDrawlineState(0L);
                QtydSharedPreferences.putInt("system_cache",
                        "gesture_check", 1);
                Utils.showToast(GestureModificaationActivity.this, "密码正确");
                Intent intent = new Intent();
                intent.setClass(GestureModificaationActivity.this, GestureEditActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onVerifyFail() {
                // 左右移动动画
                gestureContent.clearDrawlineState(1300L);
                // Every failure shows and shakes the tip, then picks its text from the running
                // count.
                tipText.setVisibility(View.VISIBLE);
                Animation shakeAnimation = AnimationUtils.loadAnimation(
                        GestureModificaationActivity.this, R.anim.shake);
                tipText.startAnimation(shakeAnimation);
                // The count is raised before the checks, so the first failure takes the == 1
                // branch and reports 4 tries left, the fourth reports 1 left, and the fifth
                // reaches the >= 5 branch.
                errorCount++;
                if (errorCount == 1) {
                    tipText.setText(Html.fromHtml("<font color='#d38583'>密码错误  还可以输入4次</font>"));
                } else if (errorCount == 2) {
                    tipText.setText(Html.fromHtml("<font color='#d38583'>密码错误  还可以输入3次</font>"));
                } else if (errorCount == 3) {
                    tipText.setText(Html.fromHtml("<font color='#d38583'>密码错误  还可以输入2次</font>"));
                } else if (errorCount == 4) {
                    tipText.setText(Html.fromHtml("<font color='#d38583'>密码错误  还可以输入1次</font>"));
                } else if (errorCount >= 5) {
                    // The fifth failure blanks the stored gesture, resets gesture_check to 0 and
                    // clears the "password" entry through the two-argument putString, then opens
                    // LoginActivity and closes this screen.
                    tipText.setText(Html.fromHtml("<font color='#d38583'>手势失效，请重新登录</font>"));
                    QtydSharedPreferences
                            .putString("system_cache", ConstantsCode.getGesturePasswordKey(), "");
                    QtydSharedPreferences.putInt("system_cache",
                            "gesture_check", 0);
                    QtydSharedPreferences.putString("password", "");
                    Intent intent = new Intent();
                    intent.setClass(GestureModificaationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        gestureContent.setParentView(gestureContainer);

    }


    /**
     * 忘记手势密码
     */
    private void showVerifyDialog() {
        // Each tap on the forgot text inflates a new dialog and overwrites verifyDialog,
        // dialogNameText and dialogPwdInput, so onClick always works with the dialog shown most
        // recently.
        View verification_layout = LayoutInflater.from(this).inflate(R.layout.verification_loging, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogNameText = (TextView) verification_layout.findViewById(R.id.ver_log_name);
        dialogNameText.setText(UserFacade.getInstance().getMaskedUsername());
        dialogPwdInput = (EditText) verification_layout.findViewById(R.id.ver_log_pwd);

        verification_layout.findViewById(R.id.ver_log_cancel).setOnClickListener(this);
        verification_layout.findViewById(R.id.ver_log_sure).setOnClickListener(this);
        builder.setView(verification_layout);
        verifyDialog = builder.create();
        verifyDialog.show();
    }


    @Override
    public void onClick(View v) {
        // One handler serves the back button, the forgot text and both dialog buttons; the
        // ver_log_sure and ver_log_cancel cases read verifyDialog and dialogPwdInput, which are
        // null until showVerifyDialog has run.
        switch (v.getId()) {
            case R.id.verify_forget_gesture:
                showVerifyDialog();
                break;

            case R.id.rl_left:
                finish();
                break;
            case R.id.ver_log_sure:

                // Login uses the full username, not the masked one shown in the dialog, and the
                // typed password with surrounding spaces trimmed.
                userAccount = UserFacade.getInstance().getUsername();

                password = dialogPwdInput.getText().toString().trim();
                // The reply is cast to Result<UserEntity>. Without an error flag, the stored
                // gesture and gesture_check are cleared, GestureManageActivity starts, the dialog
                // is dismissed and this screen finishes. With an error flag, the server's message
                // is shown and the dialog stays open for another try.
                UserFacade.getInstance().login2(false, userAccount, password, null, new Callback() {
                    @Override
                    public void success(Object value, Response response) {
                        Result<UserEntity> result = (Result<UserEntity>) value;
                        handleResult(result, response);
                    }

                    public void handleResult(Result<UserEntity> result, Response response) {
                        if (!result.error()) {
                            Intent intent = new Intent();
                            intent.setClass(GestureModificaationActivity.this, GestureManageActivity.class);
                            QtydSharedPreferences.putString("system_cache", ConstantsCode.getGesturePasswordKey(), "");
                            QtydSharedPreferences.putInt("system_cache", "gesture_check", 0);
                            startActivity(intent);
                            Utils.showToastById(GestureModificaationActivity.this, R.string.login_success);
                            verifyDialog.dismiss();
                            finish();
                        } else {
                            MsgUtil.showMessage(result.info().msg);
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A transport failure only shows a generic busy message; the dialog stays
                        // open.
                        MsgUtil.showMessage("系统繁忙，请稍后再试");
                    }
                });
                break;
            case R.id.ver_log_cancel:
                verifyDialog.dismiss();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName()); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

}

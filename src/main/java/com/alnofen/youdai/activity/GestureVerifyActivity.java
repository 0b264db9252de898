/*
 * Holds the user on a gesture check until they draw the saved pattern or sign in again. The
 * pattern from the "system_cache" preferences goes to a GestureContentView. Its callback closes
 * this screen on a match, setting gesture_check to 1. After five failures it clears the gesture,
 * logs out through PostApi and UserFacade, and opens LoginActivity. The back area is hidden and
 * onKeyDown skips the default key handling, which leaves these paths and the forgot-gesture dialog
 * as the exits the code offers; that dialog re-checks the account password with UserFacade.login2.
 * onCreate must call initViews before bindListeners, because the listeners go on views that
 * initViews looks up.
 */
package com.alnofen.youdai.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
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
import com.ralbenex.deprecated.http.PostApi;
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
 * 描述    页面 验证手势密码 Activity
 */

public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
    private TextView backIcon;
    private RelativeLayout backLayout;

    private TextView phoneText;
    TextView tipText;
    private FrameLayout gestureContainer;
    GestureContentView gestureContent;
    /**
     * Counts failed attempts for this activity instance; it is only ever incremented, so five
     * failures in total trigger the logout branch.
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
    @SuppressLint("HandlerLeak") protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        StatusBarUtils.initStatusBar(this);
        // initViews runs first because bindListeners sets listeners on forgetGestureText and
        // backLayout, which are null until initViews assigns them.
        initViews();
        bindListeners();

    }

    private void bindListeners() {
        forgetGestureText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void initViews() {
        // The returned typeface is applied to backIcon further down.
        Typeface font = IconFontUtil.getTypeface();
        phoneText = (TextView) findViewById(R.id.text_phone_number);
        phoneText.setText(UserFacade.getInstance().getMaskedUsername());
        tipText = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        forgetGestureText = (TextView) findViewById(R.id.text_forget_gesture);
        backLayout = (RelativeLayout) findViewById(R.id.gets_verify_back);
        // Set to GONE, so the back area takes no space and cannot be tapped.
        backLayout.setVisibility(View.GONE);
        backIcon = (TextView) findViewById(R.id.gets_verify_back_icon);
        backIcon.setTypeface(font);
        // With no saved pattern the empty default string is what the gesture view receives.
        String gesturePassword = QtydSharedPreferences.getPreferences("system_cache").getString(
                ConstantsCode.getGesturePasswordKey(), "");
        // The view gets the stored pattern and reports through this callback; onGestureInput is
        // empty, so only the verify results change the screen.
        gestureContent = new GestureContentView(this, true,
                gesturePassword, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureInput(String inputPassword) {

            }

            @Override
            public void onVerifySuccess() {
                // A match clears the drawing with 0L, sets gesture_check to 1 and simply finishes,
                // revealing whatever screen lies underneath instead of starting a new one.
                gestureContent.clearDrawlineState(0L);
                QtydSharedPreferences.putInt("system_cache",
                        "gesture_check", 1);
                Utils.showToast(GestureVerifyActivity.this, "密码正确");
                finish();
            }

            @Override
            public void onVerifyFail() {
                // 左右移动动画
                gestureContent.clearDrawlineState(1300L);
                tipText.setVisibility(View.VISIBLE);
                Animation shakeAnimation = AnimationUtils.loadAnimation(
                        GestureVerifyActivity.this, R.anim.shake);
                tipText.startAnimation(shakeAnimation);
                // The count is raised before the checks: the first failure reports 4 tries left,
                // the fourth reports 1, and the fifth enters the >= 5 branch.
                errorCount++;
                if (errorCount == 1) {
                    tipText.setText(Html.fromHtml("<font color='#FF0000'>密码错误  还可以输入4次</font>"));
                } else if (errorCount == 2) {
                    tipText.setText(Html.fromHtml("<font color='#FF0000'>密码错误  还可以输入3次</font>"));
                } else if (errorCount == 3) {
                    tipText.setText(Html.fromHtml("<font color='#FF0000'>密码错误  还可以输入2次</font>"));
                } else if (errorCount == 4) {
                    tipText.setText(Html.fromHtml("<font color='#FF0000'>密码错误  还可以输入1次</font>"));
                } else if (errorCount >= 5) {
                    // Unlike a plain reset, the fifth failure also sends a user_logout request
                    // through PostApi and calls UserFacade.logout. This comes after it blanks the
                    // stored gesture, resets gesture_check to 0 and clears the "password" entry.
                    // Only then does LoginActivity open.
                    tipText.setText(Html.fromHtml("<font color='#FF0000'>手势失效，请重新登录</font>"));
                    QtydSharedPreferences
                            .putString("system_cache", ConstantsCode.getGesturePasswordKey(), "");
                    QtydSharedPreferences.putInt("system_cache",
                            "gesture_check", 0);
                    QtydSharedPreferences.putString("password", "");
                    PostApi.getInstance().request("user_logout", 1900, null, GestureVerifyActivity.this);
                    UserFacade.getInstance().logout();
                    Intent intent = new Intent();
                    intent.setClass(GestureVerifyActivity.this, LoginActivity.class);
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
        // Every tap on the forgot text builds a new dialog and replaces verifyDialog,
        // dialogNameText and dialogPwdInput, so onClick acts on the latest dialog.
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


    /**
     * 屏蔽按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default key handling, so the back
        // key is never tracked and does not close this screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The ver_log_sure and ver_log_cancel cases read verifyDialog and dialogPwdInput, which
        // are null until showVerifyDialog has run once.
        switch (v.getId()) {
            case R.id.text_forget_gesture:
                showVerifyDialog();
                break;

            case R.id.ver_log_sure:

                // Login sends the full username, not the masked one shown, with the typed password
                // trimmed.
                userAccount = UserFacade.getInstance().getUsername();

                password = dialogPwdInput.getText().toString().trim();
                // The reply is cast to Result<UserEntity>. Without an error flag, the stored
                // gesture and gesture_check are cleared, GestureManageActivity opens, the dialog
                // closes and this screen finishes. With an error flag, the server message is shown
                // and the dialog remains for another try.
                UserFacade.getInstance().login2(false, userAccount, password, null, new Callback() {
                    @Override
                    public void success(Object value, Response response) {
                        Result<UserEntity> result = (Result<UserEntity>) value;
                        handleResult(result, response);
                    }

                    public void handleResult(Result<UserEntity> result, Response response) {
                        if (!result.error()) {
                            Intent intent = new Intent();
                            intent.setClass(GestureVerifyActivity.this, GestureManageActivity.class);
                            QtydSharedPreferences.putString("system_cache", ConstantsCode.getGesturePasswordKey(), "");
                            QtydSharedPreferences.putInt("system_cache", "gesture_check", 0);
                            startActivity(intent);
                            Utils.showToastById(GestureVerifyActivity.this, R.string.login_success);
                            verifyDialog.dismiss();
                            finish();
                        } else {
                            MsgUtil.showMessage(result.info().msg);
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Transport failures only show a generic busy message and leave the dialog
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
        // Each onPageStart and onResume here is paired with onPageEnd and onPause in onPause
        // below.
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

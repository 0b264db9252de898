/*
 * Runs a second login step that needs an SMS code, using the mobile, password and remember flag
 * taken from the launching Intent. The send button asks for a code of type "device" and then
 * starts a countdown that blocks resending until it runs out. countdown is static, so the value is
 * shared by every instance, and onDestroy resets it to 30 and drops pending ticks. Submit calls
 * UserFacade.login2. On success it stores a gesture_check flag and then either shows a dialog with
 * the last login time and device, or routes to PerfectdataActivity, WanLiActivity or
 * EquipmentLockActivity depending on the extras.
 */
package com.ralbenex.activity.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.Extra;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.activity.ForgetPasswordNewActivity;
import com.alnofen.youdai.activity.WanLiActivity;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceLockActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout handLayout;
    private RelativeLayout backLayout;
    private EditText codeInput;
    /**
     * Package-visible and written by the countdown handler and the SMS callback as well as
     * initViews.
     */
    Button sendCodeButton;
    private Button submitButton;
    LoadingDialog loadingDialog;
    /**
     * mobile, password and rememberPassword come from the Intent in onCreate and are forwarded
     * unchanged to login2; mobile is also the SMS target.
     */
    private String mobile;
    private String password;
    private int rememberPassword;

    /**
     * The what value of each one-second countdown tick.
     */
    private static final int MSG_COUNTDOWN = 0x20;
    /**
     * Set to false when an SMS send succeeds and back to true when the countdown reaches zero;
     * while it is false, the send button does nothing.
     */
    boolean canSendCode = true;

    @Extra
    boolean fromLogin;
    @Extra
    String regStep;
    @Extra
    String regRank;
    /**
     * 倒计时
     */
    static int countdown = 30;

    Handler countdownHandler;
    private static final int CONST_22 = 22;
    private static final int CONST_16 = 16;
    private AlertDialog loginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock);
        StatusBarUtils.setStatusBar(this);
        // A value of 1 means remember, as tested when submitting.
        rememberPassword = getIntent().getIntExtra("remember_passowrd", 0);
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        initViews();
        initListeners();
        // Created after initViews so the sendCodeButton it updates already exists.
        countdownHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        // Starting at 30, each tick lowers the count and shows it (29秒 … 0秒), and
                        // the tick that then finds 0 resets. The button therefore becomes usable
                        // again about 31 seconds after the send.
                        if (countdown == 0){
                            canSendCode = true;
                            // No new tick is scheduled in this branch, so clearing any pending one
                            // stops the loop.
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                            sendCodeButton.setText("重新获取");
                            sendCodeButton.setBackgroundResource(R.drawable.shape_round_corner_red);
                            // Ready for the next round, because the static value would otherwise
                            // stay at 0.
                            countdown = 30;
                        }else {
                            countdown--;
                            // Schedules the next tick before updating the button, keeping the
                            // one-second chain going.
                            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                            sendCodeButton.setText(countdown+"秒");
                            sendCodeButton.setBackgroundResource(R.drawable.shape2);
                            sendCodeButton.setTextColor(Color.WHITE);
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending tick could run after destruction and touch this screen's views;
        // resetting the shared static stops a later instance from starting mid-count.
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        countdown = 30;
        super.onDestroy();
    }

    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        handLayout = (RelativeLayout) findViewById(R.id.device_lock_hand);
        backLayout = (RelativeLayout) findViewById(R.id.device_lock_back);
        codeInput = (EditText) findViewById(R.id.device_loce_ed);
        sendCodeButton = (Button) findViewById(R.id.device_loce_but);
        submitButton = (Button) findViewById(R.id.device_loce_submit);
        handLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
    }

    public void initListeners() {
        backLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.device_lock_back:
                finish();
                break;
            case R.id.device_loce_but:
                if (canSendCode){
                // The loading dialog is hidden in both the success and failure callbacks of
                // sendSmsCode.
                loadingDialog.showLoading();
                    sendSmsCode(mobile, "device");
                }
                break;
            case R.id.device_loce_submit:
                // Sent even when empty; the server's reply decides whether it is accepted.
                String smsCode = codeInput.getText().toString()
                        .trim();
                boolean remember = rememberPassword == 1;
                // The callback is raw-typed, so success casts the body to Result<UserEntity>.
                UserFacade.getInstance().login2(remember, mobile, password, smsCode, new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResult((Result<UserEntity>) o, response);
                    }

                    public void handleResult(Result<UserEntity> result, Response response) {
                        // error() being false is treated as a successful login.
                        if (!result.error()) {
                            // Written before any routing, so it is stored whichever screen
                            // follows.
                            QtydSharedPreferences.save("system_cache", "gesture_check", 1);
                            MsgUtil.show(getString(R.string.login_success));
                            if (!UserFacade.getInstance().needsDeviceVerification()) {
                                showLoginWarning();
                            } else {
                                if (fromLogin) {
                                    // regStep is compared with equals, so it must be non-null when
                                    // fromLogin is true; "0" leads to PerfectdataActivity, and any
                                    // other value leads to WanLiActivity with regRank.
                                    if (regStep.equals("0")) {
                                        Intent intent = new Intent(getActivity(), PerfectdataActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WanLiActivity.class);
                                        intent.putExtra("reg_rank", regRank);
                                        startActivity(intent);
                                    }
                                    // Only the fromLogin branch finishes this activity; the
                                    // EquipmentLockActivity branch leaves it in the back stack.
                                    finish();
                                } else {
                                    Intent intent = new Intent(DeviceLockActivity.this, EquipmentLockActivity.class);
                                    intent.putExtra("code", "1");
                                    startActivity(intent);
                                }
                            }
                        } else {
                            MsgUtil.show(result.info().msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Any transport failure gets this fixed message; submit shows no loading
                        // dialog, so there is none to hide.
                        MsgUtil.show("系统繁忙，请稍后再试");
                    }
                });
                break;
        }
    }

    private void sendSmsCode(String mobile, String type) {
        // Raw-typed callback: success casts the body to Result<SMSEntity>.
        Api.user().smsSend(mobile, type, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleSmsResult((Result<SMSEntity>) o, response);
            }

            public void handleSmsResult(Result<SMSEntity> result, Response response) {
                // Hidden first, so the dialog closes whether the server accepts or rejects the
                // send.
                loadingDialog.hideLoading();
                if (!result.error()) {
                    Utils.showToast(DeviceLockActivity.this, "短信已发送,请注意查收！");
                    // Starts the countdown only if one is not already running.
                    if (canSendCode) {
                        canSendCode = false;
                        sendCodeButton.setBackgroundResource(R.drawable.border_rect_grey);
                        sendCodeButton.setTextColor(Color.GRAY);
                        // The first tick comes one second later, and the handler then schedules
                        // the rest one second apart.
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                } else {
                    MsgUtil.show(result.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.hideLoading();
                // Shows the RetrofitError's string form and leaves canSendCode unchanged, so the
                // user can retry at once.
                MsgUtil.show(error.toString());
            }
        });

    }

    /**
     * Attached to the login warning dialog together with setCancelable(false), so the back key
     * cannot dismiss it.
     */
    final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the first back press and returns false for repeated key events, leaving
            // those to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**显示非本人登录提醒*/
    @SuppressLint("UseValueOf")
    final void showLoginWarning() {
        // The stored login time is treated as seconds and multiplied by 1000 for formatDate, for
        // example 1000 becomes 1000000.
        long loginSec = new Long(UserFacade.getInstance().getLastLoginTime());
        String dateStr = TimeUtil.getInstance().formatDate(loginSec * 1000);
        // Kept in a field; the dialog can only be closed through one of its two buttons.
        loginDialog = new AlertDialog.Builder(this)
                .setMessage("您的账户于" + dateStr + "在" + UserFacade.getInstance().getLastLoginDevice() + "设备上登录,如非本人操作,登录密码可能已泄露,请立即修改")
                .setOnKeyListener(keyListener)
                .setCancelable(false)
                .setPositiveButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DeviceLockActivity.this, EquipmentLockActivity.class);
                        intent.putExtra("code", "1");
                        startActivity(intent);
                        finish();
                        // Called right after finish, while the EquipmentLockActivity start is
                        // already queued.
                        onBackPressed();
                    }
                }).setNegativeButton("修改登录密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent changePwdIntent = new Intent(DeviceLockActivity.this, ForgetPasswordNewActivity.class);
                        // finish only schedules the close, so startActivity on the next line still
                        // runs and opens the password screen.
                        finish();
                        startActivity(changePwdIntent);
                    }
                })
                .show();
    }
}

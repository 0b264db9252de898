/*
 * Second registration step: takes the phone number and verification code handed over in the
 * launching intent, checks the password pair the user typed, and submits a registration request
 * with both passwords encrypted. A successful registration is followed, in order, by a toast, a
 * device-info upload and an automatic login with the plain password. Once login succeeds, the
 * screen opens one of two follow-up activities, chosen by the reward field returned from
 * registration, and then closes itself. Fields set in attemptRegister and in the registration
 * callback are shared state that the later login callback reads.
 */
package com.ralbenex.newactivity.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.QuMiEntity;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.api.entity.UserRegEntity;
import com.ralbenex.api.param.UserRegParam;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.activity.WanLiActivity;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 第二步注册
 */

public class RegisterSecontActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar views; tapping the back area just finishes the activity.
     */
    private TextView titleView;// 标题
    private RelativeLayout backLayout;// 返回键

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText invitePhoneInput;
    private IconView passwordToggle1;
    private IconView passwordToggle2;
    private IconView inviteClearIcon;
    private IconView hintIcon;
    private Button registerButton;
    private TextView tipText;

    /**
     * Phone and verification code come from the intent extras "phoneNumber" and "verifyCode";
     * either is null if the caller omitted it, and that null is placed in the request unchanged.
     */
    String phone;
    private String verifyCode;
    /**
     * Trimmed input values captured on each register tap and overwritten on every attempt.
     */
    private String password;
    private String confirmPassword;
    private String inviteUser;

    /**
     * Built in initViews and dismissed in both registration callbacks.
     */
    LoadingDialog loadingDialog;
    /**
     * Both are filled from the registration response: regRank is forwarded as the "reg_rank"
     * extra, and tenThousandReward chooses the next screen.
     */
    String regRank = "";
    String tenThousandReward="";

    /**
     * Track whether each password field currently shows plain text; both start masked and flip on
     * each toggle tap.
     */
    private boolean passwordVisible=false;
    private boolean confirmPasswordVisible=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);
        StatusBarUtils.setStatusBar(this);

        // Views must be bound before any click can arrive; intent extras are read last because
        // they are only needed once the register button is tapped.
        initTitleBar();
        initViews();
        readIntentExtras();
    }



    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.activity_register);
        backLayout.setOnClickListener(this);
    }

    private void initViews() {
        passwordToggle1 = (IconView) findViewById(R.id.icon_see1);
        passwordToggle2 = (IconView) findViewById(R.id.icon_see2);
        inviteClearIcon = (IconView) findViewById(R.id.et_invite_clear);
        passwordInput = (EditText) findViewById(R.id.et_password1);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password2);
        invitePhoneInput = (EditText) findViewById(R.id.et_invite_phone);
        registerButton = (Button) findViewById(R.id.btn_register);
        passwordToggle1.setOnClickListener(this);
        passwordToggle2.setOnClickListener(this);
        inviteClearIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phoneNumber");
        verifyCode = intent.getStringExtra("verifyCode");
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.icon_see1:
                // The helper acts on the state before the tap, so the flag is flipped only after
                // the call; swapping these two lines would invert both the icon and the masking.
                togglePasswordVisibility(passwordToggle1,passwordInput,passwordVisible);
                passwordVisible=!passwordVisible;
                break;
            case R.id.icon_see2:
                togglePasswordVisibility(passwordToggle2,confirmPasswordInput,confirmPasswordVisible);
                confirmPasswordVisible=!confirmPasswordVisible;
                break;
            case R.id.et_invite_clear:
                invitePhoneInput.setText("");
                break;
            case R.id.btn_register:
                attemptRegister();
                break;
        }
    }
    /**
     * When visibility is false, the field switches to plain text and the icon to its "shown"
     * string; when it is true, the field is masked again. The caret is moved back to the end of
     * the text after the transformation changes.
     */
    private void togglePasswordVisibility(IconView iconView, EditText inputText, boolean visibility) {
        int position = inputText.getText().length();
        if(!visibility){
            iconView.setText(R.string.displaypwd);
            inputText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            inputText.setSelection(position);
        }else{
            iconView.setText(R.string.eyelash);
            inputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            inputText.setSelection(position);
        }
    }

    /**
     * Builds the request from the cached device id and name plus the given values, then calls the
     * registration API asynchronously; the nested login call runs only when the server reports no
     * error.
     */
    private void sendRegisterRequest(String invite_use, final String phone, final String password1, String password2,
                                     final String valicode, String trackid, String fromurl, String regSource,
                                     String app_marketing) {
        UserRegParam userRegParam = new UserRegParam();
        userRegParam.device_id = QtydAndroidCache.deviceId;
        userRegParam.device_name = QtydAndroidCache.deviceName;
        userRegParam.invite_user = invite_use;
        userRegParam.phone = phone;
        // Both passwords go through DES with the same fixed key, while the login call below still
        // receives the unencrypted password1.
        userRegParam.password = DesUtils.encrypt(password1, "!@#$%6&*");
        userRegParam.repassword = DesUtils.encrypt(password2, "!@#$%6&*");
        userRegParam.valicode = valicode;
        userRegParam.trackid = trackid;
        userRegParam.fromurl = fromurl;
        userRegParam.app_marketing = app_marketing;
        userRegParam.reg_source = regSource;


        Api.user().userReg(userRegParam, new Callback<Result<UserRegEntity>>() {
            @Override
            public void success(Result<UserRegEntity> userRegEntityResult, Response response) {
                // The dialog is dismissed before the result is checked, so it closes on both the
                // success path and the server-error path.
                loadingDialog.dismissDialog();
                if (!userRegEntityResult.error()) {
                    // Saved into fields because the login callback, which runs later, reads them
                    // to pick the next screen.
                    regRank = userRegEntityResult.data().reg_rank;
                    tenThousandReward=userRegEntityResult.data().tenthousand_reward;
                    String message = getString(R.string.activity_register_success);
                    Utils.showToast(getActivity(), message);
                    reportDeviceInfo();
                    // Set before login starts, so it stays true even if the login that follows
                    // fails.
                    QtydAndroidCache.justRegistered = true;//注册成功
                    // Logs in with the activity's phone field and the plain password; if login
                    // fails, the user stays on this screen and sees the server message.
                    UserFacade.getInstance().login2(false, RegisterSecontActivity.this.phone, password1, null, new Callback<Result<UserEntity>>() {
                        @Override
                        public void success(Result<UserEntity> loginResult, Response response) {
                            dismissLoading();
                            if (!loginResult.error()) {/** 登录成功 **/
                                // Writes 1 under "gesture_check" in the "system_cache" store
                                // before leaving the screen.
                                QtydSharedPreferences.putInt("system_cache", "gesture_check", 1);//note  设置手势密码省略
                                // 判断是否存在1万返现
                                if (tenThousandReward!=null&& !tenThousandReward.equals("0")) {//有一万返现
                                    Intent intent = new Intent(getActivity(), WanLiActivity.class);
                                    intent.putExtra("reg_rank", regRank);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getActivity(), OkRegisterActivity.class);
                                    startActivity(intent);
                                }
                                // Runs on either route, so pressing back on the next screen does
                                // not return here.
                                finish();
                            } else {
                                MsgUtil.showMessage(loginResult.info().msg);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            dismissLoading();
                            String message = getString(R.string.activity_register_sys_error_try_later);
                            MsgUtil.showMessage(message);
                        }
                    });
                } else {
                    // On a server-side rejection, the message from info() is shown and the form
                    // stays filled for another try.
                    MsgUtil.showMessage(userRegEntityResult.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.dismissDialog();
                // Network or parsing failures show the raw RetrofitError text.
                String message = error.toString();
                MsgUtil.showMessage(message);
            }
        });



    }


    /**
     * 校对注册密码是否相同
     */
    public void attemptRegister() {
        // Inputs are trimmed, so surrounding spaces neither count toward the length nor cause a
        // mismatch.
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        inviteUser = invitePhoneInput.getText().toString().trim();

        // Accepts 6 to 24 characters inclusive: "abc12" (5 characters) gets the password-format
        // message, while "abc123" moves on to the match check.
        if (!password.isEmpty() && password.length() >= 6 && password.length() <= 24) {//判断密码
            // An empty or differing confirmation, for example "abc123" against "abc124", shows the
            // mismatch message and sends nothing.
            if (!confirmPassword.isEmpty() && password.equals(confirmPassword)) {
                String inviteuser = inviteUser;
                String phone = this.phone;
                String valicode = verifyCode;
                // Fixed request values: empty tracking fields, source "1" and a constant channel
                // name.
                String trackid = "";
                String fromurl = "";
                String reg_source = "1";
                String app_marketing = "anzhi";
                // password fills both password slots; after the equality check it holds the same
                // text as confirmPassword.
                this.sendRegisterRequest(inviteuser, phone, password, password, valicode, trackid, fromurl, reg_source, app_marketing);
            } else {
                MsgUtil.showMessage(getResources().getString(R.string.activity_register_passwords_error));
            }
        } else {
            MsgUtil.showMessage(getResources().getString(R.string.activity_register_password_error));
        }
    }

    /**
     * 注册成功，上传设备信息
     */
    final void reportDeviceInfo() {
        // Reads the IMEI through the system telephony service using the application context.
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imeiCode = tm.getDeviceId();

        // Fire-and-forget upload of the IMEI and phone with the constant "1"; a server-side error
        // is only logged, while a network failure is shown to the user.
        Api.user().syscfgOMyGreen(imeiCode, phone, "1", new Callback<Result<QuMiEntity>>() {
            @Override
            public void success(Result<QuMiEntity> quMiEntityResult, Response response) {
                if (quMiEntityResult.error()) {
                    //上传设备信息失败
                    LogUtils.log("phone" + quMiEntityResult.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.showMessage(error.toString());
            }
        });

    }
}

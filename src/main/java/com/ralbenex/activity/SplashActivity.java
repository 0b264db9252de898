/*
 * Shows the launch screen and decides where the app goes next. onCreate starts the registration
 * service and checks three runtime permissions; only when all are granted does startSplash run.
 * startSplash fills the shared cache, starts a background auto-login and may hand off to the guide
 * screen. Otherwise it fades in the welcome image for three seconds and then opens the main
 * screen. The fade's start may swap in a downloaded picture that opens a web page when tapped, and
 * the skip button jumps straight to the main screen by cancelling the fade.
 */
package com.ralbenex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newservice.RegisterUserService;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.activity.GuidanceActivity;
import com.alnofen.youdai.util.DesUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p>
 * Description:启动画面
 * </p>
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private ImageView welcomeImage;
    private TextView skipButton;
    private AlphaAnimation splashAnimation;

    private static final String[] PERMISSIONS = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    @SuppressLint("WorldReadableFiles")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loding);

        // 开启注册服务
        Intent intent = new Intent(this, RegisterUserService.class);
        this.startService(intent);

        welcomeImage = (ImageView) findViewById(R.id.welcome_img);
        skipButton = (TextView) findViewById(R.id.welcome_pass);
        // Disabled until onAnimationStart finds a launch picture that is in its time window, so a
        // plain splash image does not react to taps.
        welcomeImage.setEnabled(false);

        // A grant in an earlier launch skips the request; otherwise startSplash waits for
        // onRequestPermissionsResult.
        if (hasMissingPermission(PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        } else {
            startSplash();
        }

        // 友盟统计配置
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
    }

    /**
     * Returns true at the first permission still denied, so one missing permission among the three
     * is enough to trigger the request.
     */
    private boolean hasMissingPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }



    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * A result for another request code, or any single denial, leads to the blocking dialog
     * instead of the splash.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && allPermissionsGranted(grantResults)) {
            startSplash();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The order matters: the cache is filled before the login and version check run. The version
     * check may finish this activity, and the isFinishing test after it stops the fade and click
     * handlers from being set up on a screen that is closing.
     */
    private void startSplash() {
        initCacheData();
        autoLogin();
        checkVersionAndGuide();
        if (isFinishing()) return; // the guide opened: no fade into the main screen
        // Fades from 30% to full opacity; when the fade ends, AnimationImpl moves on to the main
        // screen.
        splashAnimation = new AlphaAnimation(0.3f, 1.0f);/* 渐变展示启动屏 */
        splashAnimation.setDuration(3000L); /* 持续3s */

        welcomeImage.startAnimation(splashAnimation);
        splashAnimation.setAnimationListener(new AnimationImpl());

        welcomeImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }



    private void initCacheData() {

        QtydAndroidCache.deviceId = QtydAndroidUtil.getDeviceId();
        QtydAndroidCache.versionName = QtydAndroidUtil.getVersionName();
        QtydAndroidCache.appVersion = QtydAndroidUtil.getAppVersion();
        QtydAndroidCache.channel = QtydAndroidUtil.getChannel();
        QtydAndroidCache.osVersion = QtydAndroidUtil.getOsVersion();
    }

    /**
     * The cached login is always cleared first, so a user without saved credentials starts logged
     * out. Login runs only when both the saved phone and the saved password are non-empty. The
     * stored password is decrypted before use. The request is asynchronous, so the splash goes on
     * without waiting, and failures only show a message.
     */
    private void autoLogin() {
        UserFacade.getInstance().clearLoginCache();

        String password = QtydSharedPreferences.getDefault().getString("password", "");
        String phone = QtydSharedPreferences.getDefault().getString("phone", "");

        if (!password.equals("") && !phone.equals("")) {
            password = DesUtils.decrypt(password, "<DES_KEY>");
            // Set before the request is sent, so the flag is true even if the login then fails.
            QtydAndroidCache.isAutoLogin=true;
            UserFacade
                    .getInstance()
                    .login2(false, phone, password, null,
                            new Callback<Result<UserEntity>>() {

                                @Override
                                public void success(Result<UserEntity> userEntity, Response arg1) {
                                    handleUserResult(userEntity, arg1);
                                }

                                @Override
                                public void failure(RetrofitError err) {
                                    MsgUtil.showMessage("系统繁忙，请稍后再试");
                                }

                                protected void handleUserResult(Result<UserEntity> userEntity, Response arg1) {
                                    if (userEntity.error()) {
                                        MsgUtil.showMessage(userEntity.info().msg);
                                    }
                                }

                            });
        }
    }

    /**
     * Resets gesture_check to 0 and increments the launch counter on every start. It then compares
     * the current version code with the one saved last time; the saved value defaults to the
     * current code, so a missing value counts as no upgrade.
     */
    private void checkVersionAndGuide() {
        QtydSharedPreferences.putInt("system_cache", "gesture_check", 0);
        boolean runFlag=QtydSharedPreferences.getPreferences("system_cache").getInt(
                "newversion_runcount", 0) == 0 ? false : true;
        QtydSharedPreferences.putInt("system_cache", "newversion_runcount",QtydSharedPreferences.getPreferences("system_cache").getInt(
                "newversion_runcount", 0)+1);
        int currentVersionCode=QtydAndroidUtil.getVersionCode();
        int  lastVersionCode=QtydSharedPreferences.getDefault().getInt("sp_last_versioncode", currentVersionCode);
        QtydSharedPreferences.getDefault().edit().putInt("sp_last_versioncode",currentVersionCode).apply();
        // 首次运行或版本升级后进入引导页
        runFlag=runFlag&&currentVersionCode<=lastVersionCode;
        if (!runFlag) {
            Intent intent = new Intent();
            intent.setClass(this, GuidanceActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * An empty results array passes the loop and counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog cannot be dismissed. Both buttons close the splash, so the app never continues
     * without the permissions during this launch.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(getActivity());
        permissionDialog.setTitle(R.string.splash_activity_help);
        permissionDialog.setMessage(R.string.splash_activity_desc);
        permissionDialog.setNegativeButton(R.string.splash_activity_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.finish();
            }
        });
        permissionDialog.setPositiveButton(R.string.splash_activity_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.openAppSettings();
                SplashActivity.this.finish();
            }
        });
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    private static final String PACKAGE_SCHEME = "package:";

    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_SCHEME + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private class AnimationImpl implements Animation.AnimationListener {

        /**
         * Between begin_time and end_time, read as epoch seconds, a saved picture file replaces
         * the splash image and enables taps on it. A value that is not a number throws in
         * parseLong; the catch then keeps the image disabled.
         */
        @Override
        public void onAnimationStart(Animation animation) {
            String beginTime = QtydSharedPreferences.getPreferences("system_cache").getString("begin_time", "");
            String endTime = QtydSharedPreferences.getPreferences("system_cache").getString("end_time", "");

            long now = System.currentTimeMillis() / 1000;
            try {
                if (!beginTime.equals("") && !endTime.equals("") && Long.parseLong(beginTime) <= now && now <= Long.parseLong(endTime)) {
                    File file = new File("/sdcard/hsd/image/qidong.jpg");
                    if (file.exists()) {
                        Glide.with(SplashActivity.this).load(file).into(welcomeImage);
                        welcomeImage.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                welcomeImage.setEnabled(false);
                e.printStackTrace();
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            goToMain();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Called when the fade ends or when skip is tapped. Detaching the listener before cancelling
     * keeps the cancel from reaching onAnimationEnd, which would call this method again and start
     * a second main screen.
     */
    private void goToMain() {
        if (splashAnimation != null && !splashAnimation.hasEnded()) {
            splashAnimation.setAnimationListener(null);
            splashAnimation.cancel();
        }

        startActivity(new Intent(SplashActivity.this, MainFragmentActivity.class));
        SplashActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, although only the image tap uses it. Opening the web page does not
        // finish the splash, so the fade can still end and open the main screen.
        String url = QtydSharedPreferences.getPreferences("system_cache").getString("qidong_url", "");
        switch (v.getId()) {
            case R.id.welcome_img:
                Intent intent = new Intent();
                intent.setClassName(SplashActivity.this, WebViewActivity.class.getName());
                intent.putExtra("URL", url);
                intent.putExtra("DEAL_STATUS", true);
                SplashActivity.this.startActivity(intent);
                break;
            case R.id.welcome_pass:
                goToMain();
                break;
        }
    }
}

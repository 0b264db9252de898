/*
 * Runs startup work for a launching Activity. It stores device and app details in static fields of
 * QtydAndroidCache, registers a home-key watcher against the App instance, starts a background
 * login from saved credentials, and decides whether to send the user to GuidanceActivity. init
 * runs these steps in a fixed order and sets the process-wide default time zone to GMT+8 only at
 * the end. When the guidance screen is launched the calling activity is finished, so callers
 * should expect it may be closing once init returns.
 */
package com.ralbenex.active;

import android.app.Activity;
import android.content.Intent;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.base.App;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.activity.GuidanceActivity;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.utils.QtydHomeWatcherReceiver;

import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class InitApplication {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";//微信
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";//QQ
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";//QQ

    public static void init(Activity c) {
        initCache();
        initHomeWatcher();
        checkLoginAndGuide(c);
        // TimeZone.setDefault changes the default for the whole process, so every later use of the
        // default zone follows GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    private static void initCache() {
        // Each init call overwrites these static fields, so other code reads whatever the latest
        // call stored.
        QtydAndroidCache.deviceId = QtydAndroidUtil.getDeviceId();
        QtydAndroidCache.deviceModel = QtydAndroidUtil.getDeviceModel();
        QtydAndroidCache.systemVersion = QtydAndroidUtil.getSystemVersion();
        QtydAndroidCache.appVersion = QtydAndroidUtil.getAppVersion();
    }

    private static void initHomeWatcher() {
        // A fresh receiver replaces any earlier one in the cache field each time init runs, and it
        // is registered with App.getInstance(), not with the activity c.
        QtydAndroidCache.homeWatcherReceiver = new QtydHomeWatcherReceiver();
        QtydAndroidCache.homeWatcherReceiver.register(App.getInstance());
    }

    /**
     * 异步登录
     *
     * @param c
     */
    private static void checkLoginAndGuide(Activity c) {
        // 清空登录缓存
        UserFacade.getInstance().clearLoginCache();

        // 获取手机号跟密码
        String password = QtydSharedPreferences.getDefault().getString("password", "");
        // Both values default to "", and the login below starts only when both are non-empty.
        String mobile = QtydSharedPreferences.getDefault().getString("phone", "");
        // 如果用户登陆过
        if (!password.equals("") && !mobile.equals("")) {
            // The stored password is DES-decrypted with a fixed key before being handed to login2.
            String pass = DesUtils.decrypt(password, "<DES_KEY>");
            // Set before the request is sent, so the flag stays true whether the login later
            // succeeds or fails.
            QtydAndroidCache.isAutoLogin = true;
            // login2 returns without waiting, and the guidance check below runs at once, so c may
            // already be finished when the callback fires.
            UserFacade.getInstance().login2(false, mobile, pass, null, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    // The raw Callback hands over an Object, which is cast to Result so
                    // handleResult can inspect it.
                    handleResult((Result) o, response);
                }

                public void handleResult(Result<UserEntity> result, Response response) {
                    // Only an error result shows a message; a successful login shows nothing.
                    if (result.error()) {
                        MsgUtil.showMessage(result.info().msg);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any failure reported by Retrofit shows the same fixed busy message, with no
                    // detail taken from error.
                    MsgUtil.showMessage("系统繁忙，请稍后再试");
                }
            });
        }
        // 启动异步登录代码结束

        QtydSharedPreferences.putInt("system_cache", "gesture_check", 0);

        int isFirst;
        int isUpdateVersion = 0;

        // runCount 0 means the counter was never written, which marks a first run. Example: the
        // first launch reads 0, sets isFirst to 0 and stores 1; the next launch reads 1, sets
        // isFirst to 1 and stores 2.
        int runCount = QtydSharedPreferences.getByName("system_cache").getInt("newversion_runcount", 0); // 判断是第一次安装版本

        isFirst = (runCount == 0) ? 0 : 1;

        // 判断是否第一次安装或版本更新
        int currentSystemBuild = runCount + 1;
        // The counter is written before the guide decision, so the first-run branch is taken only
        // once.
        QtydSharedPreferences.putInt("system_cache", "newversion_runcount", currentSystemBuild);

        // If no code was stored yet, the current code is the default, so a first install never
        // counts as an update. Example: stored 5 and installed 6 gives isUpdateVersion 1 and
        // stores 6; the next launch compares 6 with 6 and shows no guide.
        int lastVercode;
        try {
            // 获取版本号
            int currentVercode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
            // 获取上次版本号
            lastVercode = QtydSharedPreferences.getDefault().getInt("sp_last_versioncode", currentVercode);
            // 设置新的版本号
            QtydSharedPreferences.getDefault().edit().putInt("sp_last_versioncode", currentVercode).apply();
            // Only a strictly higher code counts; an equal or lower one leaves isUpdateVersion at
            // 0.
            if (currentVercode > lastVercode) {
                isUpdateVersion = 1;
            }
        } catch (Exception e) {
            // If the package lookup throws, isUpdateVersion stays 0 and the stored code is left
            // unchanged.
            e.printStackTrace();
        }

        if (isFirst == 0 || isUpdateVersion != 0) {
            final Intent i = new Intent();
            // Both branches open the same GuidanceActivity.
            if (isFirst == 0) {
                i.setClass(c, GuidanceActivity.class);
            } else if (isUpdateVersion != 0) {
                i.setClass(c, GuidanceActivity.class);
            }
            c.startActivity(i);
            // Finishing after startActivity removes the calling activity from the back stack, so
            // pressing back does not return to it.
            c.finish();
        }
    }
}

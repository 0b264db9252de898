package com.ralbenex.base;

import android.os.Build;

import com.alnofen.youdai.utils.QtydHomeWatcherReceiver;

/**
 * Device and app facts gathered at start (SplashActivity), and process-wide flags.
 */
public class QtydAndroidCache {

    public static String deviceId;
    public static String deviceModel;
    public static String deviceName = Build.MODEL;
    public static String systemVersion;
    public static String osVersion;
    public static String appVersion;
    public static String versionName;
    public static String channel;

    public static QtydHomeWatcherReceiver homeWatcherReceiver;

    /** a login started by the app itself with the remembered password */
    public static boolean isAutoLogin;
    public static boolean justRegistered;

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Starts screens through static helpers. Most build an Intent for MainFragmentActivity carrying an
 * int tabHost extra and, for list pages, one boolean flag; others open the login screen or hand a
 * site-relative path to H5Launcher. The openMainTab helpers take no Context and start from the
 * running MainFragmentActivity instance instead, doing nothing when none exists.
 */
package com.ralbenex.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.newactivity.login.LoginActivity;

/**
 * 路由器<br>
 * 有哪些activity、activity跳转，和跳转时的操作，都尽量集中在这里办
 *
 */
public class RouterFacade {
    private static int defaultTab = 1;

    // 通过Activity启动登录页
    public static void startLogin(Activity act) {
        act.startActivity(new Intent(act, LoginActivity.class));
    }

    // 启动主Activity
    public static void startMain(Context ctx) {
        // startMain opens tab 3.
        startMainTab(ctx, 3);
    }
    public static void startMainTab(Context ctx,int tab) {
        Intent i = new Intent(ctx, MainFragmentActivity.class);
        i.putExtra("tabHost",tab);
        ctx.startActivity(i);
    }

    // 启动并跳转到理财列表页
    public static void startTenderList(Context ctx) {
        // The three list helpers all use tab 3 and differ only in which boolean extra is set to
        // true.
        Intent i = new Intent(ctx, MainFragmentActivity.class);
        i.putExtra("tabHost", 3);
        i.putExtra("goTenderList", true);
        ctx.startActivity(i);
    }

    // 启动并跳转到债权转让列表页
    public static void startTransactionList(Context ctx) {
        Intent i = new Intent(ctx, MainFragmentActivity.class);
        i.putExtra("tabHost", 3);
        i.putExtra("goTransactionList", true);
        ctx.startActivity(i);
    }

    // 启动并跳转到懒人理财页
    public static void startLazyInvest(Context ctx) {
        Intent i = new Intent(ctx, MainFragmentActivity.class);
        i.putExtra("tabHost", 3);
        i.putExtra("goLazyInvest", true);
        ctx.startActivity(i);
    }

    /**
     * 打开主页tabHost为3的选项卡
     */
    public static void openMainTabThree() {
        // Skipped when getInstance returns null, because there is then no Context to start from.
        if (MainFragmentActivity.getInstance() != null) {
            Intent intent = new Intent(MainFragmentActivity.getInstance(), MainFragmentActivity.class);
            intent.putExtra("tabHost", 3);
            MainFragmentActivity.getInstance().startActivity(intent);
        }
    }
    public static void openMainTabOne() {
        if (MainFragmentActivity.getInstance() != null) {
            Intent intent = new Intent(MainFragmentActivity.getInstance(), MainFragmentActivity.class);
            intent.putExtra("tabHost", 1);
            MainFragmentActivity.getInstance().startActivity(intent);
        }
    }

    /**
     * 打开邀请页
     */
    public static void openInvite(Activity act) {
        // The path is relative and is passed to H5Launcher unchanged.
        H5Launcher.openUrl(act, "/user_center/invite");
    }

    /**
     * 打开商城
     */
    public static void openMall(Activity act) {
        H5Launcher.openUrl(act, "/account/mall");
    }
}

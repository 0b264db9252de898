/*
 * Eagerly created singleton that gathers payment helpers. The run helpers gate Runnables on
 * UserFacade's login and pay-password state. Other methods open payment screens, read a flag from
 * QtydSharedPreferences, request a withhold page URL over Retrofit and show it through H5Launcher,
 * and copy a RechargeEntity into a PayOrder.
 */
package com.ralbenex.biz.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RechargeEntity;
import com.ralbenex.api.entity.UserTenderEntity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.alnofen.youdai.activity.TransactionRecordActivity;
import com.alnofen.youdai.util.Utils;
import com.yintong.pay.utils.PayOrder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 支付门面
 *
 */
public class PayFacade {
    // 单例
    private static PayFacade instance = new PayFacade();

    private Context context;
    private WebView webView;

    private boolean loggedIn = false;

    private PayFacade() {
    }

    public static PayFacade getInstance() {
        return instance;
    }

    /**
     * 直接执行一段方法
     */
    public void runDirect(Runnable task) {
        task.run();
    }

    /**
     * 满足登录条件时执行loginnedTask
     */
    public void runAfterLogin(Runnable loginnedTask) {
        // Passes an empty Runnable as the other branch, so nothing runs when the condition fails.
        runIfLoggedIn(new Runnable() {
            @Override
            public void run() {
            }
        }, loginnedTask);
    }

    /**
     * 满足登录条件时执行loginnedTask，否则执行unloginnedTask
     */
    public void runIfLoggedIn(Runnable unloginnedTask, final Runnable loginnedTask) {
        // loginnedTask runs only when the user is logged in and isPayPwdSet returns false; every
        // other case goes to unloginnedTask, which may be null, while loginnedTask must not be.
        if (UserFacade.getInstance().isLoggedIn() && !UserFacade.getInstance().isPayPwdSet()) {
            loginnedTask.run();
        } else {
            if (unloginnedTask != null) {
                unloginnedTask.run();
            }
        }
    }

    /**
     * 懒人理财是否有未读消息
     */
    public boolean isLazyInvestUnread() {
        // Returns true when the key has not been stored.
        return QtydSharedPreferences.getBoolean("lazyInvestUnread", true);
    }

    // 已登录且loggedIn未置位时显示加载框，否则执行task
    public void showLoadingOrRun(Context context, Runnable task, Runnable finished) {
        // When logged in and the loggedIn field is false, only a loading dialog is shown and task
        // does not run; otherwise task runs if it is non-null.
        if (UserFacade.getInstance().isLoggedIn() && !loggedIn) {
            LoadingDialog.create(context).showLoading();
        } else {
            if (task != null) {
                task.run();
            }
        }
    }

    /**
     * 打开充值记录
     *
     * @param url
     */
    public void openRechargeRecord(Context context, String url) {
        Intent i = new Intent(context, TransactionRecordActivity.class);
        // The rechargeRecord extra is added only for a non-null url.
        if (url != null) {
            i.putExtra("rechargeRecord", url);
        }
        context.startActivity(i);
    }

    /**
     * 占位，请勿删除此函数
     *
     * @param act
     * @param amount
     * @param fee
     * @param to732
     */
    public void payPlaceholder(Activity act, Double amount, String fee, String to732) {
    }

    /**
     * 打印理财支付成功日志
     */
    public void logTenderPaySuccess(Activity act, UserTenderEntity inEntry) {
        LogUtils.debug("TAG=PayFacade下的goTenderPay支付成功................");
    }


    /**
     * 打开懒人理财代扣页面
     *
     * @param act
     */
    public void openLazyInvestPay(final Activity act) {
        // The dialog is shown before the request and hidden in both callbacks.
        final LoadingDialog d = LoadingDialog.create(act);
        d.showLoading();
        Api.pay().openWithHold("http://api.example/home/lazy/invest", new Callback<Result<String>>() {
            @Override
            public void success(Result<String> o, Response response) {
                d.hideLoading();
                // A response flagged as an error shows its message; otherwise data() is taken as
                // the URL to open.
                if (o.error()) {
                    Utils.showAppToast(o.info().msg);
                } else {
                    H5Launcher.openUrl(act, o.data());
                }

            }


            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures show the error's text as a toast.
                Utils.showAppToast(error.toString());
                d.hideLoading();
            }
        });
    }

    /**
     * 什么都不做
     */
    public void noOp() {

    }

    /**
     * 未设置支付密码时执行callback
     */
    public void checkPayPasswordSet(Runnable callback) {
        // Delegates to runAfterLogin, so callback follows the same login and pay-password
        // condition as runIfLoggedIn.
        runAfterLogin(callback);
    }

    /**
     * 修改(或设置)交易密码
     */
    public void changePayPassword(Activity act) {
        // Delegates straight to openChangePayPassword.
        openChangePayPassword(act);
    }

    /**
     * 打开修改交易密码页面
     *
     * @param act
     */
    public void openChangePayPassword(Activity act) {
        Intent i = new Intent(act, ChangePayPasswordActivity.class);
        act.startActivity(i);
    }

    /**
     * 构建连连快捷支付所需的PayOrder
     *
     * @param entity 充值信息
     * @return
     */
    public PayOrder buildPayOrder(RechargeEntity entity) {
        // Copies seventeen RechargeEntity fields into a new PayOrder, one call per field, passing
        // each value as is with no checks.
        PayOrder order = new PayOrder();
        order.n(entity.busi_partner);
        order.v(entity.info_order);
        order.o(entity.no_order);
        order.p(entity.dt_order);
        order.r(entity.name_goods);
        order.m(entity.notify_url);
        order.k(entity.sign_type);
        order.x(entity.valid_order);
        order.e(entity.user_id);
        order.g(entity.id_no);
        order.h(entity.acct_name);
        order.s(entity.money_order);
        order.b(entity.card_no);
        order.d(entity.risk_item);
        order.i(entity.flag_modify);
        order.l(entity.oid_partner);
        order.j(entity.sign);
        return order;
    }


}

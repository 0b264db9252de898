package com.talvatia.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvatia.mobile.bean.MchantMsgBean;
import com.talvatia.mobile.http.HttpConfig;

/**
 * Billing stand-in for the Fuiou mobile payment: no payment page exists here, so every order is
 * answered as not paid, unless a test has called setPaidForTest(true).
 */
public final class FyPay {

    public static final String CODE_PAID = "0000";
    public static final String CODE_UNPAID = "5001";

    private static volatile boolean paidForTest;

    private FyPay() {
    }

    /** Nothing to load: the stand-in has no SDK resources. */
    public static void init(Activity activity) {
    }

    /** Development mode talks to the test gateway and sends data unencrypted. */
    public static void setDev(boolean dev) {
        HttpConfig.getInstance().setRelease(!dev);
    }

    /** Used only by tests: makes the following payments answer as paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(Activity activity, MchantMsgBean bean, final FyPayCallBack callBack) {
        final boolean paid = paidForTest;
        final Bundle info = new Bundle();
        info.putString("orderId", bean.getOrderId());
        info.putString("amt", bean.getAmt());
        info.putString("mchntCd", bean.getMchntCd());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callBack.onPayComplete(CODE_PAID, "支付成功", info);
                } else {
                    callBack.onPayComplete(CODE_UNPAID, "支付未完成", info);
                }
            }
        });
    }
}

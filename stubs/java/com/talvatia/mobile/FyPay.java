// Billing stand-in for the Fuiou (FyPay) payment SDK's FyPay, not on Maven Central: answers unpaid.
package com.talvatia.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvatia.mobile.bean.MchantMsgBean;
import com.talvatia.mobile.http.HttpConfig;

/**
 * Billing stand-in for the Fuiou mobile payment: no payment page exists here, so every order is
 * answered as not paid, unless a test has called setPaidForTest(true). A paid order is announced to
 * the merchant's back URL (as the provider's asynchronous notice) before the app hears of it.
 */
public final class FyPay {

    private static final String CODE_PAID = "0000";
    private static final String CODE_UNPAID = "5001";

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
        final String backUrl = bean.getBackUrl();
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callBack.onPayComplete(CODE_PAID, "支付成功", info);
                } else {
                    callBack.onPayComplete(CODE_UNPAID, "支付未完成", info);
                }
            }
        };
        if (!paid || backUrl == null || backUrl.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(answer);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyBackUrl(backUrl, info);
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }

    /** The provider's notice of a paid order: a POST of the order's fields to the merchant's back URL. */
    private static void notifyBackUrl(String backUrl, Bundle info) {
        java.net.HttpURLConnection c = null;
        try {
            String body = "order_id=" + info.getString("orderId") + "&order_amt=" + info.getString("amt")
                    + "&mchnt_cd=" + info.getString("mchntCd") + "&order_pay_code=" + CODE_PAID;
            c = (java.net.HttpURLConnection) new java.net.URL(backUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes("UTF-8"));
            c.getResponseCode();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.disconnect();
        }
    }
}

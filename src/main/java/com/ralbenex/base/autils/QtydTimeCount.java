/*
 * A countdown that writes the remaining time as HH:mm:ss into a TextView on each tick, then hands
 * the same TextView to QtydTimeCountInf.doFinish when it ends. The duration and interval are kept
 * so that start() resets TimeCount to them and resumes, restarting from the full time on each
 * call.
 */
package com.ralbenex.base.autils;

import android.widget.TextView;

import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.base.expan.TimeCount;

/**
 * 倒计时: shows the remaining time (HH:mm:ss) in a TextView and calls doFinish(textView) at the end.
 */
public class QtydTimeCount extends TimeCount {

    private final long millisInFuture;
    private final long interval;
    private final QtydTimeCountInf inf;
    private final TextView textView;

    public QtydTimeCount(long millisInFuture, long interval, QtydTimeCountInf inf, TextView textView) {
        super(millisInFuture, interval);
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.inf = inf;
        this.textView = textView;
    }

    public void start() {
        reset(millisInFuture, interval);
        resume();
    }

    public void startCount() {
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds and floors at 0.
        long s = Math.max(0, millisUntilFinished / 1000);
        // For example, 3,725,000 ms gives s = 3725 and shows 01:02:05. Hours are not capped at 24.
        textView.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    public void onFinish() {
        inf.doFinish(textView);
    }
}

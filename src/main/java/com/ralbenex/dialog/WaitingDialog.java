/*
 * Shows a dialog that counts down three seconds and then closes itself and notifies an optional
 * callback. onCreate inflates the layout, finds the tip text and starts the countdown. A Handler
 * reposts the same Runnable once a second, and each tick lowers remainingSeconds and rewrites the
 * tip text. The countdown state lives in remainingSeconds, which onCreate seeds and each tick
 * changes. onStop clears every pending post and drops the Handler.
 */
package com.ralbenex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.ralbenex.app.R;

/**
 * 等待窗口
 */
public class WaitingDialog extends Dialog {

    TextView tipView;

    int remainingSeconds = 0;
    String tipFormat = "保存成功，%s秒后自动返回";

    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The value drops before it is checked. Starting from 3, the text reads 3, then 2,
            // then 1, and the third tick, three seconds after onCreate, dismisses the dialog and
            // calls onFinished.
            remainingSeconds -= 1;
            if (remainingSeconds > 0) {
                tipView.setText(String.format(tipFormat, remainingSeconds));
                handler.postDelayed(countdownTask, 1000);
            } else if (remainingSeconds <= 0){
                WaitingDialog.this.dismiss();
                if (callBack != null) {
                    callBack.onFinished();
                }
            }
        }
    };

    CallBack callBack;

    /**
     * callBack may be null; both places that finish the countdown check it before calling
     * onFinished.
     */
    public WaitingDialog(@NonNull Context context, CallBack callBack) {
        super(context, R.style.custom_dialog);
        this.callBack = callBack;
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        tipView = (TextView) findViewById(R.id.tip);
        showCountdown(3);
    }

    /**
     * A count of zero or less skips the countdown: the dialog dismisses and the callback fires at
     * once.
     */
    private void showCountdown(int seconds) {
        if (seconds > 0) {
            remainingSeconds = seconds;
            tipView.setText(String.format(tipFormat, remainingSeconds));
            handler.postDelayed(countdownTask, 1000);
        } else {
            this.dismiss();
            if (callBack != null) {
                callBack.onFinished();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Removing every pending post ends the countdown once the dialog stops. A dialog
            // closed early, by cancel or by an outside touch, therefore never reaches onFinished.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public interface CallBack {
        void onFinished();
    }
}

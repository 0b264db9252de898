/*
 * Counts down OriginalNumberActivity's resend wait. Each what-32 message lowers the static
 * counter, shows it with a suffix on the button in the waiting style and posts the next tick a
 * second later. A tick that finds 0 restores the button text and style, sets codeSendable again
 * and resets the counter to 30. From a start of 30, the labels run from 29 to 0 over 30 seconds,
 * and sending reopens at 31.
 */
package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;

import com.ralbenex.app.R;

class OriginalNumberCountdownHandler extends Handler {

    final OriginalNumberActivity activity;

    OriginalNumberCountdownHandler(OriginalNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

           case 32: {
                if (OriginalNumberActivity.countdownSeconds == 0) {
                    activity.codeSendable = true;
                    // Clears any queued tick so that nothing runs after the reset.
                    activity.countdownHandler.removeMessages(32);
                    activity.getCodeButton.setText("\u91cd\u65b0\u83b7\u53d6");
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.hsd));
                    activity.getCodeButton.setBackgroundResource(R.drawable.shape_round_corner_kong);
                    OriginalNumberActivity.countdownSeconds = 30;
                    break;
                }
                OriginalNumberActivity.countdownSeconds--;
                // Posting the next tick keeps the chain going; onDestroy removing it is the other
                // way the chain ends.
                activity.countdownHandler.sendEmptyMessageDelayed(32, 1000);
                activity.getCodeButton.setText((new StringBuilder()).append(OriginalNumberActivity.countdownSeconds).append("\u79d2").toString());
                activity.getCodeButton.setBackgroundResource(R.drawable.shape2_kong);
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray));
                break;
            }
        }
    }
}

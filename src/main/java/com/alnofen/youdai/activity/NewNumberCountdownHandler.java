/*
 * Drives NewNumberActivity's code countdown. Each what-32 message lowers the shared counter by
 * one, shows it with a suffix on the button and posts the next tick a second later. The tick that
 * finds 0 re-enables sending and restores the button. Starting at 30, the ticks at 1 to 30 seconds
 * show 29 down to 0, and the tick at 31 seconds restores the button and resets the counter to 30.
 */
package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;

import com.ralbenex.app.R;

class NewNumberCountdownHandler extends Handler {

    final NewNumberActivity activity;

    NewNumberCountdownHandler(NewNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 32: {
                if (NewNumberActivity.countdownSeconds == 0) {
                    activity.codeSendable = true;
                    // Drops any queued tick so that the countdown stops here.
                    activity.countdownHandler.removeMessages(32);
                    activity.getCodeButton.setText("\u91cd\u65b0\u83b7\u53d6");
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.hsd));
                    activity.getCodeButton.setBackgroundResource(R.drawable.shape_round_corner_kong);
                    NewNumberActivity.countdownSeconds = 30;
                    break;
                }
                NewNumberActivity.countdownSeconds--;
                // Scheduled before the label changes, so the chain continues until a tick finds 0
                // or onDestroy removes it.
                activity.countdownHandler.sendEmptyMessageDelayed(32, 1000);
                activity.getCodeButton.setText((new StringBuilder()).append(NewNumberActivity.countdownSeconds).append("\u79d2").toString());
                activity.getCodeButton.setBackgroundResource(R.drawable.shape2_kong);
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray));
                break;
            }
        }
    }
}

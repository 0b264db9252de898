package com.ralbenex.library.customview;

import android.os.Handler;
import android.os.Message;

class CircleProgress$1 extends Handler {
    final CircleProgress progress;

    CircleProgress$1(CircleProgress progress1) {
        super();
        progress = progress1;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // Message 10 is the animation tick that onDraw sends with a delay of SpeedMilli.
                progress.requestLayout();// 代替invalidate();
                return;

            default:
                return;
        }
    }
}

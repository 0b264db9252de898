package com.ralbenex.base.qbc;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of a screen's replies (what = request code, obj = ResStringBean). Screens override
 * whichever hook they name: onMessage, processMessage or onHandleMessage.
 */
public abstract class QtydHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
        processMessage(msg);
        onHandleMessage(msg);
    }

    public void onMessage(Message msg) {
    }

    public void processMessage(Message msg) {
    }

    public void onHandleMessage(Message msg) {
    }
}

/*
 * Timer task that clears MaintainActivity's static exit flag, which ends the window in which a
 * second back press exits.
 */
package com.alnofen.youdai.activity;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    final MaintainActivity activity;

    ExitResetTask(MaintainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MaintainActivity.exitPending = false;
    }
}

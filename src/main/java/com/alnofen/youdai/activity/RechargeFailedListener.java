/*
 * Button listener for the failure dialog that RechargeHandler shows; pressing it closes the
 * recharge screen.
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;

class RechargeFailedListener implements DialogInterface.OnClickListener {
    final RechargeHandler handler;

    RechargeFailedListener(RechargeHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}

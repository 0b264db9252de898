/*
 * Button listener for the "still processing" dialog that RechargeHandler shows; pressing it closes
 * the recharge screen.
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;

class RechargePendingListener implements DialogInterface.OnClickListener {
    final RechargeHandler handler;

    RechargePendingListener(RechargeHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}

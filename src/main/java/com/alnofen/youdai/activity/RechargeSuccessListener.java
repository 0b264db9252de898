/*
 * Button listener for the success dialog that RechargeHandler shows. It opens the main screen with
 * tabHost set to 1, while the title bar's back button uses 3.
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralbenex.activity.MainFragmentActivity;

class RechargeSuccessListener implements DialogInterface.OnClickListener {
    final RechargeHandler handler;

    RechargeSuccessListener(RechargeHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(this.handler.activity.getActivity(), MainFragmentActivity.class);
        intent.putExtra("tabHost", 1);
        // The recharge activity is not finished here, only covered by the new screen.
        this.handler.activity.startActivity(intent);
    }
}

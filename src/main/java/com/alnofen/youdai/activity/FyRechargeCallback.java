/*
 * Handles the server's reply to the recharge request that the confirm button starts. It re-enables
 * the confirm button, which onClick disabled, and closes the loading dialog, on success and on
 * failure alike. On success it passes the order number, merchant key, merchant code and callback
 * URL to fyPay, which opens the payment SDK.
 */
package com.alnofen.youdai.activity;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.FYRechargeEntity;
import com.ralbenex.app.R;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FyRechargeCallback implements Callback {
    final RechargeActivity activity;

    FyRechargeCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    public void success(Object o, Response response) {
        handleRechargeResult((Result<FYRechargeEntity>) o, response);
    }

    public void handleRechargeResult(Result<FYRechargeEntity> rechargeResult, Response response) {
        // Re-enabling the button first means an error reply still lets the user try again.
        this.activity.findViewById(R.id.bRechargeConfirm).setEnabled(true);
        this.activity.getLoadingDialog().dismiss();
        if (rechargeResult.error()) {
            MsgUtil.show(rechargeResult.info().msg);
        } else {
            FYRechargeEntity fyRechargeEntity = rechargeResult.data();
            this.activity.fyPay(fyRechargeEntity.oredernumber, fyRechargeEntity
                    .mchnt_key, fyRechargeEntity.mchnt_cd, fyRechargeEntity.back_url);
        }
    }

    public void failure(RetrofitError error) {
        this.activity.findViewById(R.id.bRechargeConfirm).setEnabled(true);
        this.activity.getLoadingDialog().dismiss();
        // A network failure shows the raw error text rather than a server message.
        MsgUtil.show(error.toString());
    }
}

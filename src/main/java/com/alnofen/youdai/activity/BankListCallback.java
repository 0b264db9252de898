/*
 * Handles the bank card list response that RechargeActivity requests on start. It collects each
 * card's bank_info into the activity's list and makes the first entry the current card before
 * refreshing the view. When the user has no cards, it sends them to the add-card screen and closes
 * the recharge screen. On every path it closes the loading dialog that onCreate opened.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankCardInfoEntity;
import com.ralbenex.newactivity.certification.AddBankCardActivity;
import com.ralbenex.utils.MsgUtil;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BankListCallback implements Callback {
    final RechargeActivity activity;

    BankListCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    public void success(Object o, Response response) {
        handleBankList((Result<BankCardInfoEntity>) o, response);
    }

    /**
     * The list is rebuilt from scratch on each successful response, so the card picker and
     * refreshView only see the latest data.
     */
    public void handleBankList(Result<BankCardInfoEntity> result, Response response) {
        this.activity.getLoadingDialog().dismiss();
        if (result.error()) {
            MsgUtil.show(result.info().msg);
        } else {
            this.activity.bankInfoBeanList = new ArrayList();
            Iterator iterator = result.data().bank_list.iterator();
            while (iterator.hasNext()) {
                BankCardInfoEntity.BankListEntity bankListEntity = (BankCardInfoEntity.BankListEntity) iterator.next();
                this.activity.bankInfoBeanList.add(bankListEntity.bank_info);
            }
            // refreshView reads bankInfo, so the current card must be set before the call.
            if (this.activity.bankInfoBeanList.size() > 0) {
                this.activity.bankInfo = this.activity.bankInfoBeanList.get(0);
                this.activity.refreshView();
            } else {
                // With no card there is nothing to recharge against, so the add-card screen
                // replaces this one.
                Intent intent = new Intent(this.activity.getActivity(), AddBankCardActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        }
    }

    /**
     * A network failure only closes the dialog; bankInfoBeanList stays null, so the card picker
     * click does nothing.
     */
    public void failure(RetrofitError error) {
        this.activity.getLoadingDialog().dismiss();
    }
}

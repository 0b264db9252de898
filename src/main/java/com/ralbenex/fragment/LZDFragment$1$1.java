package com.ralbenex.fragment;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Decides whether a tapped new_hand item may open. Only a successful reply with vip 0 blocks it,
 * with a message.
 */
class LZDFragment$1$1 implements Callback<Result<VipEntity>> {
    final LZDFragment$1 listener;
    final BorrowInfoEntity entity;

    LZDFragment$1$1(LZDFragment$1 listener, BorrowInfoEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void success(Result<VipEntity> yeepayResult, Response response) {
        handleVipCheck(yeepayResult, response);
    }

    public void handleVipCheck(Result<VipEntity> yeepayResult, Response response) {
        if (!yeepayResult.error()) {
            if (yeepayResult.data().vip.intValue() == 0) {
                MsgUtil.showMessage(this.listener.fragment.getActivity(), "VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧");
            } else {
                this.listener.openDetail(this.entity);
            }
        }
        else {
            this.listener.openDetail(this.entity);
        }
    }

    /**
     * A failed VIP lookup also opens the detail.
     */
    @Override
    public void failure(RetrofitError error) {
        this.listener.openDetail(this.entity);
    }
}

package com.ralbenex.adapter;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

  /**
   * Result of the VIP lookup made before opening an item whose new_hand is "1". Only a successful
   * response with vip 0 blocks the item and shows a message. An error result or a network failure
   * still opens the detail.
   */
  class QuteYMBFragment$1$1 implements Callback<Result<VipEntity>>{
            final QuteYMBFragment$1 listener;
            final BorrowInfoEntity entity;

            QuteYMBFragment$1$1(QuteYMBFragment$1 listener, BorrowInfoEntity entity) {
                this.listener = listener;
                this.entity = entity;
            }
            @Override
            public void success(Result<VipEntity> result, Response response) {
                if (result.error()) {
                    listener.showDetail(entity);
                    return;
                }
                if (result.data().vip == 0) {
                    MsgUtil.showMessage(listener.fragment.getActivity(), "VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧");
                } else {
                    listener.showDetail(entity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listener.showDetail(entity);
            }
        }

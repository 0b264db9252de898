package com.ralbenex.fragment;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HouseFragment$3 implements Callback<Result<BorrowPrepareEntity>> {
    final HouseFragment fragment;

    HouseFragment$3(HouseFragment houseFragment) {
        this.fragment = houseFragment;
    }

    @Override
    public void success(Result<BorrowPrepareEntity> yeepayResult, Response response) {
        handlePrepareList(yeepayResult, response);
    }

    /**
     * A failed preparing request leaves the list and server_time unchanged.
     */
    @Override
    public void failure(RetrofitError error) {
    }

    public void handlePrepareList(Result<BorrowPrepareEntity> yeepayResult, Response response) {
        if (!yeepayResult.error()) {
            // Ignored unless the fragment is still on type 0 when the reply arrives.
            if ((yeepayResult.data().prepare_list != null) && (this.fragment.borrowType == 0x00)) {
                ArrayList<BorrowInfoEntity> list = new ArrayList<BorrowInfoEntity>();
                for (BorrowPrepareEntity.PrepareListItemEntity prepareEntity : yeepayResult.data().prepare_list) {
                    list.add(prepareEntity.borrow_info);
                }
                // Preparing items go in front only if the list already has items and its first
                // item differs from the first preparing item. This keeps a repeated reply from
                // inserting them twice. With an empty list they are dropped.
                if (this.fragment.borrowList.size() > 0) {
                    if ((list.size() > 0) &&
                            (!this.fragment.borrowList.get(0).equals(list.get(0)))) {
                        this.fragment.borrowList.addAll(0, list);
                    }
                }
                // Restarts the clock that openDetail subtracts from server_time.
                this.fragment.adapter.createTimeMillis = System.currentTimeMillis();
                this.fragment.notifyDataChanged();
                this.fragment.refreshAdapter();
            }
            // Set whenever the result has no error, even if the list was skipped.
            this.fragment.adapter.server_time = yeepayResult.data().server_time.intValue();
        }
    }
}

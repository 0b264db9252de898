package com.ralbenex.fragment;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowListEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LZDFragment$2 implements Callback<Result<BorrowListEntity>> {
    final LZDFragment fragment;

    LZDFragment$2(LZDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Result<BorrowListEntity> yeepayResult, Response response) {
        handleBorrowList(yeepayResult, response);
    }

    @Override
    public void failure(RetrofitError error) {
        this.fragment.onLoadFinished();
    }

    public void handleBorrowList(Result<BorrowListEntity> yeepayResult, Response response) {
        // Runs first so the loading indicator closes even when the result reports an error.
        this.fragment.onLoadFinished();
        if (!yeepayResult.error()) {
            // On a reload the old rows are dropped before the new page is added.
            if (this.fragment.isRefreshing) {
                this.fragment.borrowList.clear();
            }
            if (yeepayResult.data().borrow_list != null) {
                for (BorrowListEntity.BorrowInfo prepareEntity : yeepayResult.data().borrow_list) {
                    this.fragment.borrowList.add(prepareEntity.borrow_info);
                }
                this.fragment.notifyDataChanged();
            }
            this.fragment.adapter.server_time = yeepayResult.data().server_time;

            this.fragment.totalPages = yeepayResult.data().page_info.total_page;
            // The preparing list is fetched only with the first page.
            if (this.fragment.pageIndex <= 1) {
                this.fragment.requestPrepareList();
            }
            // Advanced only on success, so after an error or failure the same page is requested
            // again.
            this.fragment.pageIndex++;
        }
    }
}

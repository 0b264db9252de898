package com.ralbenex.adapter;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowListEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

  /**
   * Receives one page of the borrow list and updates the fragment's paging state.
   */
  class QuteYHKFragment$2 implements Callback<Result<BorrowListEntity>> {

     final QuteYHKFragment fragment;

     QuteYHKFragment$2(QuteYHKFragment fragment) {
         this.fragment = fragment;
     }


    @Override
    public void success(Result<BorrowListEntity> borrowListEntityResult, Response response) {
        onBorrowListLoaded(borrowListEntityResult, response);
    }
  public void onBorrowListLoaded(Result<BorrowListEntity> borrowListEntityResult, Response response) {
      // Runs before the error check, so the loading UI also closes on error results. On error,
      // pageNo, totalPages and the list stay unchanged.
      fragment.finishLoading();
      if (!borrowListEntityResult.error()) {
          if (fragment.reload) {
              fragment.borrowList.clear();
          }
          if (borrowListEntityResult.data().borrow_list != null) {
              for (BorrowListEntity.BorrowInfo borrowInfo : borrowListEntityResult.data().borrow_list) {
                  // Only real_state "6" is kept, so a page can add fewer than PAGE_SIZE rows, or
                  // none.
                  if(borrowInfo.borrow_info.real_state.equals("6")){
                      fragment.borrowList.add(borrowInfo.borrow_info);
              }}
              fragment.refreshList();
          }
          fragment.adapter.server_time = borrowListEntityResult.data().server_time;
          fragment.totalPages = borrowListEntityResult.data().page_info.total_page;
          // Checked before the increment below, so preparing items are fetched only after page 1.
          if (fragment.pageNo <= 1) {
              fragment.loadPrepareList();
          }
          // Advanced only on success, so a failed request asks for the same page again.
          fragment.pageNo++;
      }
  }

    @Override
    public void failure(RetrofitError error) {
        fragment.finishLoading();
    }
}

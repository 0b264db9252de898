package com.ralbenex.adapter;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

  /**
   * Puts preparing items at the front of the list when borrowType is 0.
   */
  class QuteYMBFragment$3 implements Callback<Result<BorrowPrepareEntity>>{
      final QuteYMBFragment fragment;

      QuteYMBFragment$3(QuteYMBFragment fragment) {
          this.fragment = fragment;
      }

      @Override
      public void success(Result<BorrowPrepareEntity> borrowPrepareResult, Response response) {
          onPrepareLoaded(borrowPrepareResult, response);
      }

      public void onPrepareLoaded(Result<BorrowPrepareEntity> borrowPrepareResult, Response response) {
          if (!borrowPrepareResult.error()) {
              // borrowType is checked again because filterByType may have changed it while the
              // request was out.
              if (borrowPrepareResult.data().prepare_list != null && fragment.borrowType == 0) {
                  ArrayList<BorrowInfoEntity> list = new ArrayList<>();
                  for (BorrowPrepareEntity.PrepareListItemEntity entity : borrowPrepareResult.data().prepare_list) {
                      list.add(entity.borrow_info);
                  }
                  // Inserts only when both lists are non-empty. Skips when the first row already
                  // equals the first preparing item, so the same batch is not added twice.
                  if (fragment.borrowList.size() > 0 && list.size() > 0) {
                      if (!fragment.borrowList.get(0).equals(list.get(0))) {
                          fragment.borrowList.addAll(0, list);
                      }
                  }
                  // Restarts the clock that showDetail uses to count elapsed seconds against
                  // server_time.
                  fragment.adapter.createTimeMillis = System.currentTimeMillis();
                  fragment.refreshList();
                  fragment.refreshAdapter();
              }
              // Overwritten on any successful response, even when prepare_list is null.
              fragment.adapter.server_time = borrowPrepareResult.data().server_time;
          }
      }

      /**
       * Failures leave the list as already loaded.
       */
      @Override
      public void failure(RetrofitError error) {
      }
  }

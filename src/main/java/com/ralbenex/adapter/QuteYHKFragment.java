/*
 * Shows a paged list of borrow entries fetched from Api.invest() and keeps, on each page, only
 * entries whose real_state is "6". Every load goes through loadBorrowList. Its BorrowListCallback
 * either replaces or appends to borrowList, depending on the shared reload flag, and then advances
 * pageNo. After the first page, and only when borrowType is 0, it starts BorrowPrepareCallback,
 * which puts prepared entries at the top. A tapped entry goes through ItemClickListener, which may
 * first ask for VIP status and then compares the entry's publish time with the adapter's
 * server-time snapshot. RefreshTask re-notifies the adapter about once a second until the view is
 * destroyed.
 */
package com.ralbenex.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.api.Api;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.enums.InvestBorrowTypeEnum;
import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydFragmentInf;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.alnofen.youdai.adapter.InvestMainNewAdapter;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.TitleLayoutListener;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.utils.MsgUtil;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import android.content.Intent;
import android.widget.AdapterView;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.alnofen.youdai.util.Utils;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;

public class QuteYHKFragment extends QtydFragment
        implements QtydFragmentInf, LoadRefreshRelativeLayout.OnRefreshListener, TitleLayoutListener {

    /**
     * Entries are filtered after they arrive, so a page can add fewer than this many rows, or
     * none.
     */
    private static final int PAGE_SIZE = 10;
    public LoadRefreshRelativeLayout refreshLayout = null;
    public ArrayList<BorrowInfoEntity> borrowList = null;
    public InvestMainNewAdapter adapter = null;
    /**
     * Next page to request. BorrowListCallback increments it after each successful response, so
     * after page 1 loads it holds 2.
     */
    public int pageNo = 1;
    /**
     * Copied from page_info.total_page of the latest response; loadNextPage stops requesting once
     * pageNo exceeds it.
     */
    public int totalPages = 1;
    /**
     * Starts at 0, the only value for which the prepared list is requested or merged.
     */
    int borrowType;
    private PullableListView listView;
    /**
     * A single shared instance, so removeCallbacks can cancel the pending repeat that
     * refreshAdapter posted.
     */
    private final RefreshTask refreshTask = new RefreshTask(this);
    private String stateFilter = "3";
    private String sortField = "";
    private String keyword = "";
    private String borrowNo = "";
    /**
     * 1003 marks a first-page load and 1004 a next-page load; finishLoading reads it to end the
     * refresh layout's animation.
     */
    public int loadState = -1;
    /**
     * When true, the next successful list response clears borrowList before adding; loadNextPage
     * sets it false so that pages append.
     */
    public boolean reload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.queryyhkfragment_layout, container);

        // Created before initViews so that the adapter is built with this list, which the
        // callbacks later fill and then notify.
        borrowList = new ArrayList<BorrowInfoEntity>();
        initViews(view);
        loadFirstPage();
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    private void initViews(View parent) {
        listView = (PullableListView) parent.findViewById(R.id.pl_invest_main);
        refreshLayout = (LoadRefreshRelativeLayout) parent.findViewById(R.id.pr_invest_main);
        refreshLayout.setOnRefreshListener(this);
        adapter = new InvestMainNewAdapter(getActivity(), borrowList, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (listView != null) {
            // Cancels the self-reposting RefreshTask so that it stops touching the adapter once
            // the view is gone.
            listView.removeCallbacks(refreshTask);
        }
        super.onDestroyView();
    }

    private void loadBorrowList() {
        showLoadingDialog();
        // Asynchronous. BorrowListCallback reads pageNo and reload as they stand when the response
        // arrives, not as they were when the request was sent.
        Api.invest().borrowList(pageNo, PAGE_SIZE, borrowNo, stateFilter, borrowType, sortField, keyword, null, new BorrowListCallback(this));
    }

    /**
     * Runs on both success and failure, so the dialog is always hidden; while loadState is still
     * -1, only the dialog is hidden.
     */
    void finishLoading() {
        hiddenLoadingDialog();
        if (loadState == 1003) {
            refreshLayout.finishSuccess();
        } else if (loadState == 1004) {
            refreshLayout.finishSuccess();
        }
    }

    final void loadPrepareList() {
        if (borrowType == 0) {//仅仅在全部 项目中有预发布的项目
            Api.invest().borrowPrepare(new BorrowPrepareCallback(this));
        }
    }

    /**
     * Removing before posting keeps at most one RefreshTask pending. RefreshTask.run calls back
     * here, so the adapter is notified about once a second until onDestroyView cancels it.
     */
    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
        listView.removeCallbacks(refreshTask);
        listView.postDelayed(refreshTask, 1000);
    }

    @Override
    public void loadFirstPage() {
        loadState = 1003;
        pageNo = 1;
        reload = true;
        loadBorrowList();
    }

    @Override
    public void loadNextPage() {
        loadState = 1004;
        // Example: with totalPages 3, after three successful loads pageNo is 4, so no request is
        // made and only the refresh layout is finished.
        if (pageNo <= totalPages) {
            reload = false;
            loadBorrowList();
        } else {
            refreshLayout.finishSuccess();
        }
    }

    @Override
    public void filterByType(String type) {
        // An empty label is ignored. Otherwise the list restarts at page 1 with the new type code,
        // and the response replaces the current list.
        if (type.length() > 0) {
            pageNo = 1;
            borrowType = InvestBorrowTypeEnum.fromLabel(type).getCode();
            reload = true;
            loadBorrowList();
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted() {
        // Restarts at page 1 in replace mode; loadState keeps the value from the last
        // loadFirstPage or loadNextPage.
        reload = true;
        showLoadingDialog();
        pageNo = 1;
        loadBorrowList();
    }

    /**
     * Decides from the user's VIP info whether an entry marked new_hand "1" may open. An error
     * result or a network failure falls back to showDetail; only vip 0 blocks the entry, with a
     * message.
     */
    static class VipInfoCallback implements Callback<Result<VipEntity>>{
              final ItemClickListener listener;
              final BorrowInfoEntity entity;

              VipInfoCallback(ItemClickListener listener, BorrowInfoEntity entity) {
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

    static class ItemClickListener implements AdapterView.OnItemClickListener {
      final QuteYHKFragment fragment;

      ItemClickListener(QuteYHKFragment fragment) {
          this.fragment = fragment;
      }

      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
          final BorrowInfoEntity entity = fragment.borrowList.get(position);
          // Only entries with new_hand "1" wait for the VIP lookup; for those, the detail screen
          // opens from VipInfoCallback.
          if (entity.new_hand.equals("1")) {
              Api.user().userVipInfo(new VipInfoCallback(this, entity));
          } else {
              showDetail(entity);
          }
      }

      /**
       * Treats server_time plus the whole seconds elapsed since createTimeMillis as the current
       * server time. Example: publish_time 1000, server_time 940 and 50000 ms elapsed give 1000 -
       * 940 - 50 - 1 = 9, so the toast shows. After 59000 ms the result is 0, and
       * InvestDetailActivity starts with borrow_id.
       */
      final void showDetail(BorrowInfoEntity entity) {
          // 距开始发布的剩余秒数
          long waitSeconds = entity.publish_time - fragment.adapter.server_time
                  - (System.currentTimeMillis() - fragment.adapter.createTimeMillis) / 1000 - 1;
          if (waitSeconds > 0) {
              Utils.showToast(fragment.getActivity(), "项目还未开始，敬请期待！");
          } else {
              Intent intent = new Intent();
              intent.setClass(fragment.getActivity(), InvestDetailActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("borrow_id", entity.id);
              intent.putExtras(bundle);
              fragment.startActivity(intent);
          }
      }

    }

    static class BorrowListCallback implements Callback<Result<BorrowListEntity>> {

       final QuteYHKFragment fragment;

       BorrowListCallback(QuteYHKFragment fragment) {
           this.fragment = fragment;
       }


      @Override
      public void success(Result<BorrowListEntity> borrowListEntityResult, Response response) {
          onBorrowListLoaded(borrowListEntityResult, response);
      }
    /**
     * Ends the loading state before checking the result, so an error result still closes the
     * dialog but leaves the list, pageNo and totalPages unchanged.
     */
    public void onBorrowListLoaded(Result<BorrowListEntity> borrowListEntityResult, Response response) {
        fragment.finishLoading();
        if (!borrowListEntityResult.error()) {
            if (fragment.reload) {
                fragment.borrowList.clear();
            }
            if (borrowListEntityResult.data().borrow_list != null) {
                for (BorrowListEntity.BorrowInfo borrowInfo : borrowListEntityResult.data().borrow_list) {
                    // Entries in any other real_state are dropped.
                    if(borrowInfo.borrow_info.real_state.equals("6")){
                        fragment.borrowList.add(borrowInfo.borrow_info);
                }}
                fragment.refreshList();
            }
            // A snapshot pair that showDetail uses: the server's time, and the local time at which
            // it was received.
            fragment.adapter.server_time = borrowListEntityResult.data().server_time;
            fragment.adapter.createTimeMillis = System.currentTimeMillis();
            fragment.totalPages = borrowListEntityResult.data().page_info.total_page;
            // Only the first page, while pageNo is still 1, triggers the prepared-list load, so
            // later pages don't repeat it.
            if (fragment.pageNo <= 1) {
                fragment.loadPrepareList();
            }
            // Incremented only on success, so after a failed request the next load asks for the
            // same page again.
            fragment.pageNo++;
        }
    }

      @Override
      public void failure(RetrofitError error) {
          fragment.finishLoading();
      }
    }

    static class BorrowPrepareCallback implements Callback<Result<BorrowPrepareEntity>>{
        final QuteYHKFragment fragment;

        BorrowPrepareCallback(QuteYHKFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Result<BorrowPrepareEntity> borrowPrepareResult, Response response) {
            onPrepareLoaded(borrowPrepareResult, response);
        }

        public void onPrepareLoaded(Result<BorrowPrepareEntity> borrowPrepareResult, Response response) {
            if (!borrowPrepareResult.error()) {
                // Checked again here because borrowType may have changed while the request was in
                // flight.
                if (borrowPrepareResult.data().prepare_list != null && fragment.borrowType == 0) {
                    ArrayList<BorrowInfoEntity> list = new ArrayList<>();
                    for (BorrowPrepareEntity.PrepareListItemEntity entity : borrowPrepareResult.data().prepare_list) {
                        list.add(entity.borrow_info);
                    }
                    // Prepared entries go in front only when both lists are non-empty and their
                    // first entries are not equal, which keeps a repeated load from inserting the
                    // same batch twice. When borrowList is empty, nothing is inserted.
                    if (fragment.borrowList.size() > 0 && list.size() > 0) {
                        if (!fragment.borrowList.get(0).equals(list.get(0))) {
                            fragment.borrowList.addAll(0, list);
                        }
                    }
                    // Resets the local half of the time snapshot and starts the once-a-second
                    // adapter refresh.
                    fragment.adapter.createTimeMillis = System.currentTimeMillis();
                    fragment.refreshList();
                    fragment.refreshAdapter();
                }
                // Updated even when prepare_list is null, but in that case createTimeMillis is not
                // reset alongside it.
                fragment.adapter.server_time = borrowPrepareResult.data().server_time;
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    }

    /**
     * Posted by refreshAdapter; each run calls refreshAdapter, which posts it again one second
     * later.
     */
    static class RefreshTask implements Runnable {
          final QuteYHKFragment fragment;

          RefreshTask(QuteYHKFragment fragment) {
              this.fragment = fragment;
          }

          @Override
          public void run() {
              fragment.refreshAdapter();
          }

    }
}

/*
 * Shows a paged, pull-to-refresh list of borrow items using the lzdfragment_layout layout,
 * requesting PAGE_SIZE rows per page through Api.invest().borrowList with the type code in
 * borrowType. A reload from pull-down, title refresh or type selection resets pageIndex to 1 and
 * sets isRefreshing so BorrowListCallback empties the list before adding; pull-up appends while
 * pageIndex does not exceed totalPages. A first-page success may trigger a prepare-list request
 * that inserts announced items at the top when borrowType is 0. Row taps may pass a VIP lookup and
 * a start-time check before InvestDetailActivity opens.
 */
package com.ralbenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.adapter.PtInvestNewAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.enums.InvestBorrowTypeEnum;
import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydFragmentInf;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.LogUtils;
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

public class LZDFragment extends QtydFragment implements QtydFragmentInf , LoadRefreshRelativeLayout.OnRefreshListener,
        TitleLayoutListener {

    /**
     * Package-visible so the nested callbacks can set its server_time and createTimeMillis, the
     * baseline openDetail uses for the start-time check.
     */
    PtInvestNewAdapter adapter;
    private PullableListView listView;
    public LoadRefreshRelativeLayout refreshLayout = null;
    public ArrayList<BorrowInfoEntity> borrowList = null;
    private static final int PAGE_SIZE = 10;
    /**
     * The next page to request. It starts at 1 and BorrowListCallback advances it after each successful
     * page.
     */
    public int pageIndex = 1;
    /**
     * Page count from the last successful list response; loadMoreData sends no request once
     * pageIndex is past it.
     */
    public int totalPages = 1;
    private String sortField = "";
    private String sortOrder = "";
    private String statusFilter = "";
    private String searchKeyword = "";
    /**
     * Type code sent with each list request; it starts at the value set in onCreateView and
     * changes in onTypeSelected. Prepare rows are fetched and applied only while it is 0.
     */
    int borrowType;

    /**
     * refreshData sets 1003 and loadMoreData sets 1004 for onLoadFinished to read; the title
     * refresh and type selection keep the previous value.
     */
    public int loadStatus = -1;
    /**
     * True makes the next successful list response clear borrowList first, so reloads replace rows
     * instead of adding to them.
     */
    public boolean isRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.lzdfragment_layout, container);
        borrowType = 0x1fc;

        // Created before initViews because the adapter is built over this list and the callbacks
        // fill it later.
        borrowList = new ArrayList<BorrowInfoEntity>();
        initViews(view);
        // The first page is requested immediately; BorrowListCallback closes the dialog and
        // indicator when it returns.
        refreshData();
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    private void initViews(View view) {
        listView = (PullableListView) view.findViewById(R.id.pl_invest_main);
        refreshLayout = (LoadRefreshRelativeLayout) view.findViewById(R.id.pr_invest_main);
        refreshLayout.setOnRefreshListener(this);

        adapter = new PtInvestNewAdapter(getActivity(), borrowList, listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 获得标的列表
     */
    private void requestBorrowList() {
        showLoadingDialog();
        // Returns before any data arrives; BorrowListCallback later writes borrowList, totalPages
        // and pageIndex back on this fragment.
        Api.invest().borrowList(pageIndex, PAGE_SIZE, searchKeyword, sortField, borrowType,sortOrder,statusFilter,
                null, new BorrowListCallback(this));
        LogUtils.log("TAG, LZDFragment\u4e2d\u83b7\u53d6\u7684\u6d41\u8d44\u8d37\u7684\u7c7b\u578b\u662f==============================="
                + borrowType);
    }

    /**
     * 请求加载完毕
     */
    void onLoadFinished() {
        // Used by both the success and failure paths, so the dialog and indicator close either
        // way.
        hiddenLoadingDialog();

        // 1003：下拉刷新，1004：上拉加载
        if (loadStatus == 1003) {
            refreshLayout.finishSuccess();
        } else if (loadStatus == 1004) {
            refreshLayout.finishSuccess();
        }
    }

    /**
     * 预告标的列表
     */
    final void requestPrepareList() {
        // With the 0x1fc from onCreateView this returns early; the prepare list is only requested
        // after onTypeSelected sets a type whose code is 0.
        if (borrowType != 0x00) {
            return;
        }

        Api.invest().borrowPrepare(new BorrowPrepareCallback(this));
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        loadStatus = 1003;
        // Restarting at page 1 also makes BorrowListCallback request the prepare list when this
        // response comes back.
        pageIndex = 1;
        isRefreshing = true;
        requestBorrowList();
    }

    @Override
    public void loadMoreData() {
        loadStatus = 1004;
        // pageIndex is the next page to fetch: with totalPages 2, after page 2 it is 3, so pull-up
        // just finishes the gesture.
        if (pageIndex <= totalPages) {
            isRefreshing = false;
            requestBorrowList();
        } else {
            refreshLayout.finishSuccess();
        }
    }

    @Override
    public void onTypeSelected(String type) {
        // Empty labels are ignored; a real label reloads page 1 with the mapped type code and
        // leaves loadStatus as it was.
        if (type.length() > 0) {
            pageIndex = 1;
            borrowType = InvestBorrowTypeEnum.fromLabel(type).getCode();
            isRefreshing = true;
            requestBorrowList();
        }
    }

    /**
     * 调用adapter的notiflyDataSetChange()方法
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleRefresh() {
        // Reloads like refreshData, but loadStatus keeps its previous value and so decides how
        // onLoadFinished treats the gesture.
        isRefreshing = true;
        showLoadingDialog();
        pageIndex = 1;
        requestBorrowList();
    }

    /**
     * Gates a VIP-only row: vip 0 in a successful result shows a notice, while an error result or
     * a failed request lets the detail open.
     */
    static class VipInfoCallback implements Callback<Result<VipEntity>> {
        final ItemClickListener listener;
        final BorrowInfoEntity entity;

        VipInfoCallback(ItemClickListener listener, BorrowInfoEntity entity) {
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

        @Override
        public void failure(RetrofitError error) {
            // Network failure falls through to openDetail, which still applies the start-time
            // check.
            this.listener.openDetail(this.entity);
        }
    }

    static class ItemClickListener implements AdapterView.OnItemClickListener {
        final LZDFragment fragment;

        ItemClickListener(LZDFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes borrowList directly, including any prepare rows placed
            // at its start.
            BorrowInfoEntity entity = this.fragment.borrowList.get(position);
            // A new_hand of "1" sends the row through a VIP lookup first; other rows go straight
            // to openDetail.
            if (entity.new_hand.equals("1")) {
                Api.user().userVipInfo(new VipInfoCallback(this, entity));
                return;
            }
            else
                openDetail(entity);
        }

        final void openDetail(BorrowInfoEntity entity) {
            // Server time now is taken as server_time plus local seconds since createTimeMillis.
            // Example: publish_time 500, server_time 480, 10 s elapsed gives 500-480-10-1 = 9 > 0,
            // so the not-started toast shows; after 20 s it gives -1 and the detail opens.
            if (entity.publish_time - this.fragment.adapter.server_time - (System.currentTimeMillis() - this.fragment.adapter.createTimeMillis) / 1000L - 1L > 0L) {
                Utils.showToast(this.fragment.getActivity(), "项目还未开始，敬请期待！");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this.fragment.getActivity(), InvestDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the row id reaches the detail screen, under the key borrow_id.
            bundle.putSerializable("borrow_id", entity.id);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
        }
    }

    static class BorrowListCallback implements Callback<Result<BorrowListEntity>> {
        final LZDFragment fragment;

        BorrowListCallback(LZDFragment fragment) {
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
            // Called before checking the result, so the dialog and gesture end even for a server
            // error; the list changes only on success.
            this.fragment.onLoadFinished();
            if (!yeepayResult.error()) {
                if (this.fragment.isRefreshing) {
                    // Reloads start from an empty list, while load-more keeps the rows already
                    // shown.
                    this.fragment.borrowList.clear();
                }
                // With a null borrow_list no rows are added, yet the adapter, times and page count
                // are still updated.
                if (yeepayResult.data().borrow_list != null) {
                    for (BorrowListEntity.BorrowInfo prepareEntity : yeepayResult.data().borrow_list) {
                        this.fragment.borrowList.add(prepareEntity.borrow_info);
                    }
                }
                this.fragment.notifyDataChanged();
                // Stored with createTimeMillis so later elapsed time can be added to the server
                // clock in openDetail.
                this.fragment.adapter.server_time = yeepayResult.data().server_time;
                this.fragment.adapter.createTimeMillis = System.currentTimeMillis();

                this.fragment.totalPages = yeepayResult.data().page_info.total_page;
                // The prepare list is requested only after a first-page load; pageIndex then moves
                // from 1 to 2.
                if (this.fragment.pageIndex <= 1) {
                    this.fragment.requestPrepareList();
                }
                this.fragment.pageIndex++;
            }
        }
    }

    static class BorrowPrepareCallback implements Callback<Result<BorrowPrepareEntity>> {
        final LZDFragment fragment;

        BorrowPrepareCallback(LZDFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Result<BorrowPrepareEntity> yeepayResult, Response response) {
            handlePrepareList(yeepayResult, response);
        }

        /**
         * Errors from the prepare request are ignored, leaving the current list unchanged.
         */
        @Override
        public void failure(RetrofitError error) {
        }

        public void handlePrepareList(Result<BorrowPrepareEntity> yeepayResult, Response response) {
            if (!yeepayResult.error()) {
                // The type is rechecked because onTypeSelected can change borrowType before this
                // response arrives.
                if ((yeepayResult.data().prepare_list != null) && (this.fragment.borrowType == 0x00)) {
                    ArrayList<BorrowInfoEntity> list = new ArrayList<BorrowInfoEntity>();
                    for (BorrowPrepareEntity.PrepareListItemEntity prepareEntity : yeepayResult.data().prepare_list) {
                        list.add(prepareEntity.borrow_info);
                    }
                    // Inserts at the top only if the list is not empty and its first row is not
                    // equal to the first prepare row, so the same prepare rows are not inserted
                    // twice; an empty borrowList gets nothing.
                    if (this.fragment.borrowList.size() > 0) {
                        if ((list.size() > 0) &&
                                (!this.fragment.borrowList.get(0).equals(list.get(0)))) {
                            this.fragment.borrowList.addAll(0, list);
                        }
                    }
                    // Resets the timing baseline; server_time is set from this response just
                    // below.
                    this.fragment.adapter.createTimeMillis = System.currentTimeMillis();
                    this.fragment.notifyDataChanged();
                    this.fragment.refreshAdapter();
                }
                // Updated on every successful prepare response, whether or not its rows were
                // applied.
                this.fragment.adapter.server_time = yeepayResult.data().server_time.intValue();
            }
        }
    }
}

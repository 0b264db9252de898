/*
 * Shows a paged investment list of BorrowInfoEntity items behind a load/refresh layout. The list
 * can be filtered by borrow type, and tapping a row opens its detail screen. onRefresh,
 * onLoadMore, onTypeSelected and reloadData set currentPage and refreshing, then call
 * loadBorrowList. Its callback appends the rows to borrowItems, which the adapter shares, and
 * advances currentPage to the next page to fetch. On the first page, and only when borrowType is
 * 0, checkPrepareList prepends the upcoming (prepare) projects. Rows whose new_hand is "1" are
 * first checked against the user's VIP status.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.adapter.PtInvestNewAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.api.enums.InvestBorrowTypeEnum;
import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydFragmentInf;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.TitleLayoutListener;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PJDFragment extends QtydFragment implements QtydFragmentInf, LoadRefreshRelativeLayout.OnRefreshListener, TitleLayoutListener {

    private static final int PAGE_SIZE = 10;
    private PullableListView listView;
    PtInvestNewAdapter adapter;     //投资列表适配器
    public LoadRefreshRelativeLayout refreshLayout = null;
    public ArrayList<BorrowInfoEntity> borrowItems = null;
    public int currentPage = 1;
    public int totalPage = 1;
    private String keyword = "";
    private String borrowPeriod = "";
    /**
     * Set to 245 in onCreateView and replaced by onTypeSelected. It is sent with every list
     * request and gates checkPrepareList, which acts only while it is 0.
     */
    int borrowType = 0;
    private String borrowUse = "";
    private String sortField = "";
    public int loadState = -1;    //刷新条件: 1003 刷新, 1004 加载更多
    public boolean refreshing = false;          //刷新标志

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.pjdfragment_layout, container);
        // The value is assigned before the first onRefresh, so the first request already uses this
        // type.
        borrowType = 245;
        borrowItems = new ArrayList<>();
        initViews(view);
        onRefresh();
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    private void initViews(View view) {
        listView = (PullableListView) view.findViewById(R.id.pl_invest_main);
        refreshLayout = (LoadRefreshRelativeLayout) view.findViewById(R.id.pr_invest_main);
        refreshLayout.setOnRefreshListener(this);
        adapter = new PtInvestNewAdapter(getActivity(), borrowItems, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BorrowInfoEntity borrowInfo = borrowItems.get(position);
                // For rows with new_hand "1", the VIP lookup blocks only a confirmed vip of 0. An
                // error result or a network failure still opens the detail.
                if (borrowInfo.new_hand.equals("1")) {
                    Api.user().userVipInfo(new Callback<Result<VipEntity>>() {
                        @Override
                        public void success(Result<VipEntity> vipEntityResult, Response response) {
                            if (!vipEntityResult.error()) {
                                if (vipEntityResult.data().vip == 0) {
                                    MsgUtil.showDialog(getActivity(), "VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧");
                                } else openInvestDetail(borrowInfo);
                            } else openInvestDetail(borrowInfo);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            openInvestDetail(borrowInfo);
                        }
                    });
                } else  openInvestDetail(borrowInfo);
            }

            void openInvestDetail(BorrowInfoEntity borrowInfo) {
                // Uses the server time and creation time stored on the adapter by the list and
                // prepare callbacks. A project is treated as not started while publish_time minus
                // server_time minus the seconds elapsed since createTimeMillis, minus 1, is still
                // above 0.
                if (borrowInfo.publish_time - adapter.server_time
                        - ((System.currentTimeMillis() - adapter.createTimeMillis) / 1000) - 1 > 0) {
                    Utils.showToast(getActivity(), "项目还未开始，敬请期待！");
                    return;
                }
                final Intent intent = new Intent();
                intent.setClass(getActivity(), InvestDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("borrow_id", borrowInfo.id); //跳转
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //获取借款列表
    private void loadBorrowList() {
        // Parameters go in the order currentPage, PAGE_SIZE, sortField, keyword, borrowType,
        // borrowPeriod, borrowUse, so the order of the call's arguments decides which filter the
        // server sees.
        showLoadingDialog();
        Api.invest().borrowList(
                currentPage,
                PAGE_SIZE,
                sortField,
                keyword,
                borrowType,
                borrowPeriod,
                borrowUse,
                null,
                new Callback<Result<BorrowListEntity>>() {
                    @Override
                    public void success(Result<BorrowListEntity> borrowListEntityResult, Response response) {
                        handleBorrowList(borrowListEntityResult, response);
                    }

                    public void handleBorrowList(Result<BorrowListEntity> result, Response response) {
                        finishLoading();
                        if (!result.error()) {
                            // Clearing happens only once fresh data has arrived, so a refresh that
                            // fails keeps the old rows.
                            if(refreshing) borrowItems.clear();

                            if (result.data().borrow_list != null) {
                                for(BorrowListEntity.BorrowInfo borrowListItemEntity :result.data().borrow_list) {
                                    // Rows whose real_state is "2" are skipped and never shown
                                    // here.
                                    if (!borrowListItemEntity.borrow_info.real_state.equals("2"))
                                        borrowItems.add(borrowListItemEntity.borrow_info);
                                }
                            }
                            notifyAdapter();

                            adapter.server_time = result.data().server_time;
                            // Resetting createTimeMillis along with server_time keeps the
                            // elapsed-time part of the start-time check counting from this
                            // response.
                            adapter.createTimeMillis = System.currentTimeMillis();
                            totalPage = result.data().page_info.total_page;

                            // Prepare projects are merged only after the first page, because
                            // currentPage is still 1 here before it is incremented.
                            if(currentPage <= 1) {
                                checkPrepareList();
                            }
                            // After a success, currentPage names the next page to request. A
                            // failed request leaves it unchanged, so the same page is retried.
                            currentPage++;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        finishLoading();
                    }
                });
    }

    /**
     * Ends the refresh layout's animation for both refresh (1003) and load-more (1004). While
     * loadState is still -1 it only hides the loading dialog.
     */
    void finishLoading() {
        hiddenLoadingDialog();
        if (loadState == 1003) {
            refreshLayout.finishSuccess();
        } else if (loadState == 1004) {
            refreshLayout.finishSuccess();
        }
    }

    final void checkPrepareList() {
        if (borrowType == 0) {
            Api.invest().borrowPrepare(new Callback<Result<BorrowPrepareEntity>>() {
                @Override
                public void success(Result<BorrowPrepareEntity> borrowPrepareEntityResult, Response response) {
                    handlePrepareList(borrowPrepareEntityResult, response);
                }

                public void handlePrepareList(Result<BorrowPrepareEntity> result, Response response) {
                    if (!result.error()) {
                        if (result.data().prepare_list != null && borrowType == 0) {
                            ArrayList<BorrowInfoEntity> items = new ArrayList<>();
                            for (BorrowPrepareEntity.PrepareListItemEntity prepareItem : result.data().prepare_list) {
                                items.add(prepareItem.borrow_info);
                            }
                            // Prepends the prepare items only if both lists are non-empty and the
                            // current first row does not equal the first prepare item. That check
                            // keeps the same block from being inserted twice on repeated
                            // refreshes.
                            if (borrowItems.size() > 0 && items.size() > 0) {
                                if (!borrowItems.get(0).equals(items.get(0))) {
                                    borrowItems.addAll(0, items);
                                }
                            }
                            adapter.createTimeMillis = System.currentTimeMillis();
                            notifyAdapter();
                            refreshAdapter();
                        }
                        // This overwrites the server time from the list response whenever the
                        // prepare request succeeds, even if its prepare_list is null.
                        adapter.server_time = result.data().server_time;
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadState = 1003;
        currentPage = 1;
        refreshing = true;
        loadBorrowList();
    }

    @Override
    public void onLoadMore() {
        loadState = 1004;
        // Example: with totalPage 3, once page 3 has loaded currentPage is 4. Then 4 <= 3 is
        // false, so the layout is closed without a request.
        if (currentPage <= totalPage) {
            refreshing = false;
            loadBorrowList();
        } else {
            refreshLayout.finishSuccess();
        }
    }

    /**
     * 按选中的类型刷新当前列表
     */
    @Override
    public void onTypeSelected(String type) {
        // An empty type label is ignored. Any other label is mapped through InvestBorrowTypeEnum
        // to the code sent as borrowType.
        if (type.length() > 0) {
            currentPage = 1;
            borrowType = InvestBorrowTypeEnum.fromLabel(type).getCode();
            refreshing = true;
            loadBorrowList();
        }
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void reloadData() {
        // loadState is left at its last value, so whether the refresh layout gets finished depends
        // on an earlier onRefresh or onLoadMore call.
        refreshing = true;
        showLoadingDialog();
        currentPage = 1;
        loadBorrowList();
    }
}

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

/**
 * Lists loans of one borrow type, PAGE_SIZE per page. Pull-down reloads page 1 and pull-up appends
 * the next page.
 */
public class HouseFragment extends QtydFragment implements QtydFragmentInf, LoadRefreshRelativeLayout.OnRefreshListener,
        TitleLayoutListener {

    public PtInvestNewAdapter adapter;
    private PullableListView listView;
    public LoadRefreshRelativeLayout refreshLayout = null;
    public ArrayList<BorrowInfoEntity> borrowList = null;
    private static final int PAGE_SIZE = 10;
    /**
     * The next page to request. It starts at 1 and HouseFragment$2 advances it after each
     * successful page.
     */
    public int pageIndex = 1;
    public int totalPages = 1;
    private String sortField = "";
    private String sortOrder = "";
    private String statusFilter = "";
    private String searchKeyword = "";
    int borrowType;

    public int loadStatus = -1;
    /**
     * When true, the next successful reply replaces borrowList instead of appending to it.
     */
    public boolean isRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.fragment_invest_main, container);
        borrowType = 0x33b;

        // Must exist before initViews, which hands it to the adapter, and before refreshData,
        // whose callback fills it.
        borrowList = new ArrayList<BorrowInfoEntity>();
        initViews(view);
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

        listView.setOnItemClickListener(new HouseFragment$1(this));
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
        Api.invest().borrowList(pageIndex, PAGE_SIZE, searchKeyword, sortField, borrowType,sortOrder,statusFilter,
                android.R.attr.type, new HouseFragment$2(this));
        LogUtils.log("TAG, CddFragment\u4e2d\u83b7\u53d6\u7684\u623f\u8d44\u8d37\u7684\u7c7b\u578b\u662f==============================="
                + borrowType);
    }

    /**
     * 请求加载完毕
     */
    void onLoadFinished() {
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
        // Preparing items are fetched only for borrow type 0. Any other type returns without a
        // request.
        if (borrowType != 0x00) {
            return;
        }

        Api.invest().borrowPrepare(new HouseFragment$3(this));
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // Reloading starts over at page 1 and marks the list to be cleared.
        loadStatus = 1003;
        pageIndex = 1;
        isRefreshing = true;
        requestBorrowList();
    }

    @Override
    public void loadMoreData() {
        loadStatus = 1004;
        // pageIndex already points past the last loaded page. With totalPages 3, pageIndex is 4
        // after page 3, so no request is sent and only the pull-up indicator is closed.
        if (pageIndex <= totalPages) {
            isRefreshing = false;
            requestBorrowList();
        } else {
            refreshLayout.finishSuccess();
        }
    }

    @Override
    public void onTypeSelected(String type) {
        // An empty label is ignored and the current type is kept. loadStatus is left unchanged
        // here.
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
        isRefreshing = true;
        showLoadingDialog();
        pageIndex = 1;
        requestBorrowList();
    }
}

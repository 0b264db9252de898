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

/**
 * Paged list fragment that requests borrow records with state filter "2" and keeps only those
 * whose real_state is "3". Pull-down refresh and a type change both restart at page 1.
 */
public class QuteYMBFragment extends QtydFragment
        implements QtydFragmentInf, LoadRefreshRelativeLayout.OnRefreshListener, TitleLayoutListener {

    private static final int PAGE_SIZE = 10;
    public LoadRefreshRelativeLayout refreshLayout = null;
    public ArrayList<BorrowInfoEntity> borrowList = null;
    public InvestMainNewAdapter adapter = null;
    /**
     * The next page to request. The list callback increments it after each successful response, so
     * after page 1 loads it holds 2.
     */
    public int pageNo = 1;
    public int totalPages = 1;
    int borrowType;
    private PullableListView listView;
    private String stateFilter = "2";
    private String sortField = "";
    private String keyword = "";
    private String borrowNo = "";
    /**
     * 1003 marks a first-page load and 1004 a next-page load. finishLoading ends the refresh
     * animation only for these two values; -1 means no load has set it yet.
     */
    public int loadState = -1;
    /**
     * When true, the next successful list response clears borrowList before appending, so the page
     * replaces the list instead of extending it.
     */
    public boolean reload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.queryymbfragment_layout, container);

        // Must exist before initViews, because the adapter is built on this same list instance and
        // the callbacks change it in place.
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
        listView.setOnItemClickListener(new QuteYMBFragment$1(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadBorrowList() {
        showLoadingDialog();
        Api.invest().borrowList(pageNo, PAGE_SIZE, borrowNo, stateFilter, borrowType, sortField, keyword, android.R.attr.type, new QuteYMBFragment$2(this));
    }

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
            Api.invest().borrowPrepare(new QuteYMBFragment$3(this));
        }
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // Posts a runnable that calls this method again, so once started the list redraws every
        // 1000 ms.
        listView.postDelayed(new QuteYMBFragment$4(this), 1000);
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
        // pageNo already points past the last loaded page. With totalPages 3, a request is skipped
        // only once pageNo reaches 4.
        if (pageNo <= totalPages) {
            reload = false;
            loadBorrowList();
        } else {
            refreshLayout.finishSuccess();
        }
    }

    @Override
    public void filterByType(String type) {
        if (type.length() > 0) {
            pageNo = 1;
            // An empty label is ignored. Only code 0 makes loadPrepareList fetch preparing items.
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
        // loadState keeps its previous value here, so finishLoading ends the animation only if an
        // earlier load set 1003 or 1004.
        reload = true;
        showLoadingDialog();
        pageNo = 1;
        loadBorrowList();
    }
}

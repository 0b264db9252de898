/*
 * Shows a paged, pull-to-refresh list of borrow projects and opens a project's detail screen when
 * it is tapped. onCreateView starts the first request, and loadBorrowList's callback fills the
 * shared borrowInfos list that the adapter reads, then notifies the adapter. Pull-down resets to
 * page 1 and sets refreshing; pull-up bumps currentPage. A failed request rolls currentPage back
 * to loadedPage, the last page that arrived. The header buttons open a repayment calendar (or a
 * login dialog) and the phone dialer.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.adapter.NewInvestRecycleViewAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.LogInDialogUtils;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewInvestFragmet extends QtydFragment implements View.OnClickListener {

    /**
     * Server clock value from the latest list response, compared with each project's publish_time
     * to decide whether it has started; it stays null until a response carries it.
     */
    public Long serverTime;
    PullToRefreshListView listView;
    Integer totalCount;
    private int stateFilter;
    private Intent dialIntent;
    NewInvestRecycleViewAdapter adapter;
    private ImageView backButton;
    private ImageView serviceButton;
    private TextView emptyView;
    /**
     * Backing list shared with the adapter: the list callback appends to it in place, and clears
     * it only when a refresh result arrives, so old rows stay visible while a refresh is in
     * flight.
     */
    List<BorrowListEntity.BorrowInfo> borrowInfos = new ArrayList<BorrowListEntity.BorrowInfo>();
    private static final int PAGE_SIZE = 10;
    public int currentPage = 1;
    /**
     * Last page number the server actually returned. currentPage is restored from it when a
     * request fails or reports an error, so a failed pull-up can be retried for the same page.
     */
    private int loadedPage = 1;
    private String borrowUse;
    private String borrowPeriod = "";
    private String sortField = "";
    private String sortOrder = "";
    Integer totalPage = 1;
    boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.newinvestfragment_layout, container);
        showLoadingDialog();
        loadBorrowList();
        initViews();
        return view;
    }

    private void initViews() {
        backButton = ((ImageView) view.findViewById(R.id.iv_invest_back));
        serviceButton = ((ImageView) view.findViewById(R.id.iv_invest_service));
        listView = (PullToRefreshListView) view.findViewById(R.id.plv);
        backButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.textview);
        listView.setEmptyView(emptyView);
        adapter = new NewInvestRecycleViewAdapter(borrowInfos);
        listView.setAdapter(adapter);
        // BOTH enables pull-down (refresh) and pull-up (next page) gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (currentPage >= totalPage) {
                    completeRefreshDelayed();
                    Toast.makeText(getActivity(), "已加载所有数据", Toast.LENGTH_SHORT).show();
                } else {
                    loadNextPage();
                }
            }

        });

        //单个借款标的详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the header row that the pull-to-refresh list adds, so
                // subtracting one gives the adapter index.
                final BorrowInfoEntity borrowInfo = adapter.getItem(position - 1).borrow_info;
                openInvestDetail(borrowInfo);
            }
        });

    }

    /**
     * Blocks projects whose start time has not come yet, otherwise starts InvestDetailActivity
     * with the id, the invest balance and the loan amount.
     */
    private void openInvestDetail(BorrowInfoEntity borrowInfo) {
        // Seconds until publish are the publish_time minus serverTime, minus the seconds since the
        // adapter's createTimeMillis. The elapsed milliseconds are divided by 1000, so both times
        // are in seconds. With publish_time 1000, serverTime 940 and 50 s elapsed: 1000-940-50-1 =
        // 9 > 0, so the project is not open yet. After 60 s the result is -1 and the detail opens.
        if (borrowInfo.publish_time - serverTime
                - ((System.currentTimeMillis() - adapter.createTimeMillis) / 1000) - 1 > 0) {
            Utils.showToast(getActivity(), "项目还未开始，敬请期待！");
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(getActivity(), InvestDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("borrow_id", borrowInfo.id);
        bundle.putSerializable("yve", borrowInfo.invest_balance);
        bundle.putSerializable("ze", borrowInfo.loan_amount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_invest_back:
                // The iv_invest_back button opens the repayment calendar for a logged-in user;
                // otherwise it shows the login dialog.
                if (UserFacade.getInstance().isLoggedIn())
                    new RepaymentCalendarFragment().show(getActivity());
                else {
                    LogInDialogUtils.showLoginDialog(getActivity());
                }
                break;
            case R.id.iv_invest_service:
                // ACTION_DIAL only fills in the number in the dialer; the user still has to place
                // the call.
                dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
        }
    }

    /**
     * Requests page currentPage with PAGE_SIZE rows and the current period, use, state and sort
     * filters. The callbacks decide whether to replace or extend borrowInfos.
     */
    private void loadBorrowList() {
        showLoadingDialog();
        Api.invest().borrowList(
                currentPage,
                PAGE_SIZE,
                borrowPeriod,
                borrowUse,
                stateFilter,
                sortField,
                sortOrder,
                null,
                new Callback<Result<BorrowListEntity>>() {
                    @Override
                    public void success(Result<BorrowListEntity> result, Response response) {
                        handleBorrowList(result, response);
                    }

                    public void handleBorrowList(Result<BorrowListEntity> result, Response response) {
                        hiddenLoadingDialog();
                        // Closes the pull gesture on both success and error, so the list's loading
                        // indicator never stays open.
                        completeRefreshDelayed();
                        if (!result.error()) {
                            if (refreshing) {
                                borrowInfos.clear();
                            }
                            serverTime = result.data().server_time;
                            List<BorrowListEntity.BorrowInfo> borrow_list = result.data().borrow_list;
                            List<BorrowListEntity.BorrowInfo> tempList = new ArrayList<>();
                            //new_hand 与 real_state 均为 "2" 的项目放在第一个
                            //如果有多个,取第一个.
                            for (int i = 0; i < borrow_list.size(); i++) {
                                BorrowListEntity.BorrowInfo info = borrow_list.get(i);
                                if ("2".equals(info.borrow_info.new_hand) && "2".equals(info.borrow_info.real_state)) {
                                    tempList.add(0, info);
                                    borrow_list.remove(i);
                                    break;
                                }
                            }
                            //其余项目接在后面
                            tempList.addAll(borrow_list);
                            borrowInfos.addAll(tempList);
                            totalPage = result.data().page_info.total_page;
                            totalCount = result.data().page_info.total_count;
                            // currentPage is taken from the server rather than trusted locally;
                            // loadedPage follows it, so it remembers the last good page.
                            currentPage = result.data().page_info.current_page;
                            loadedPage = currentPage;
                        } else {
                            currentPage = loadedPage;
                            Utils.showAppToast(result.info().msg);
                        }

                        if (refreshing) refreshing = false;

                        adapter.setActivity(getActivity());
                        // The adapter receives 0 when no server time has arrived yet.
                        adapter.setTime(serverTime == null ? 0 : serverTime);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hiddenLoadingDialog();
                        // Undoes the increment done by loadNextPage, so the next pull-up asks for
                        // the same page again.
                        currentPage = loadedPage;
                        if (refreshing) refreshing = false;
                        completeRefreshDelayed();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void refreshData() {
        // refreshing makes the callback clear the old rows before adding page 1.
        currentPage = 1;
        refreshing = true;
        loadBorrowList();
    }

    final void loadNextPage() {
        refreshing = false;
        currentPage++;
        loadBorrowList();
    }

    /**
     * Waits one second before ending the pull-to-refresh animation.
     */
    final void completeRefreshDelayed() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }
}

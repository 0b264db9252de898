/*
 * Shows the user's reward list and the unused reward total. On view creation it requests reward
 * info of type "1" to fill the total label; list pages come through pull-to-refresh and load-more,
 * with currentPage advancing only after a non-empty page and totalPages taken from each response.
 * onResume does a silent refresh that clears the list and reloads the first page without finishing
 * any pull animation. The invest button opens the main activity with tab "1".
 */
package com.alnofen.youdai.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RewardEntity;
import com.ralbenex.api.entity.UserRewardInfoEntity;
import com.ralbenex.api.entity.UserRewardListEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.adapter.CashAdapter;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CashFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * The adapter reads this same list, so each change is followed by notifyDataSetChanged.
     */
    ArrayList<RewardEntity> rewardList;
    CashAdapter adapter;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set by onResume so finishLoading skips the pull layout's finish calls; finishLoading resets
     * it after every request.
     */
    private boolean silentRefresh;
    TextView allMoneyView; // 总额度视图
    LoadingDialog loadingDialog;
    Activity activity;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * The next page to request, not the last one loaded; after pages 1 and 2 return items it is 3.
     */
    int currentPage = FIRST_PAGE; // 当前页码，翻页用的
    int totalPages; // 总共页数，翻页用的

    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOAD_MORE = 2;

    String nonUseRewardMoney = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redbag, container, false);
        activity = getActivity();
        // Requests the unused total once per view creation; the label is written in the callback.
        loadRewardInfo("1");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through the activity, so they must already be in the activity's
        // hierarchy at this point.
        refreshLayout = (PullToRefreshLayout)activity.findViewById(R.id.refresh_view);
        listView = (PullableListView)activity.findViewById(R.id.lt_redbag);
        allMoneyView = (TextView)activity.findViewById(R.id.pb_redbag_all_money);

        rewardList = new ArrayList<>();
        adapter = new CashAdapter(activity, rewardList, R.layout.list_item_cash);
        listView.setAdapter(adapter);
        activity.findViewById(R.id.pb_redbag_to_invest).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainFragmentActivity.class);
        intent.putExtra("tabHost", "1");
        startActivity(intent);
    }

    /**
     * Only a result without error updates the total; an error or network failure leaves the label
     * as it was.
     */
    private void loadRewardInfo(String type) {
        Api.main().userRewardInfo(type, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResult((Result<UserRewardInfoEntity>) o, response);
            }

            public void handleResult(Result<UserRewardInfoEntity> result, Response response) {
                if (!result.error()) {
                    nonUseRewardMoney = result.data().non_use_reward_money;
                    allMoneyView.setText(DataUtil.formatMoney(nonUseRewardMoney) + " 元");
                }
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Always requests currentPage and creates a fresh loading dialog per call.
     */
    private void loadRewardList(int rewardType, String time, String rewardStatus, String rewardFilter, int pageSize) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.showLoading();
        Api.main().userRewardList(rewardType, time, rewardStatus, rewardFilter, currentPage, pageSize, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResult((Result<UserRewardListEntity>)o, response);
            }

            public void handleResult(Result<UserRewardListEntity> result, Response response) {
                loadingDialog.hideLoading();
                // Runs before currentPage is incremented, so finishLoading still sees the page
                // that was requested: page 1 ends a refresh, any later page ends a load-more.
                finishLoading();
                if (!result.error()) {
                    // A null or empty page leaves currentPage unchanged, so the next load-more
                    // asks for the same page again while currentPage is within totalPages.
                    if (result.data().reward_list != null && result.data().reward_list.size() > 0) {
                        rewardList.addAll(result.data().reward_list);
                        adapter.notifyDataSetChanged();
                        currentPage ++;
                    }
                    totalPages = result.data().page_info.total_page;
                } else {
                    Utils.showToast(activity, result.info().msg);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                finishLoading();
                Utils.showToast(activity, error.toString());
            }
        });
    }

    final void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
        if (!silentRefresh) {
            // Page 1 means the request came from a refresh, otherwise from load-more.
            if (currentPage == FIRST_PAGE) {
                refreshLayout.refreshFinish(0);
            } else {
                refreshLayout.loadmoreFinish(0);
            }
        }
        silentRefresh = false;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The page is reset and the list cleared before loading, so the first page replaces old
        // items instead of appending to them.
        currentPage = FIRST_PAGE;
        rewardList.clear();
        adapter.notifyDataSetChanged();
        loadRewardList(1, "", "", "", PAGE_SIZE);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With totalPages 3, after three non-empty pages currentPage is 4, so no request is made
        // and only the load-more spinner is closed.
        if (currentPage <= totalPages) {
            loadRewardList(1, "", "", "", PAGE_SIZE);
        } else {
            refreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh ignores its argument, so passing null is fine; this also runs on first
        // display, reloading the first page quietly.
        silentRefresh = true;
        onRefresh(null);
    }
}

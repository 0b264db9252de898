/*
 * Shows the user's red tickets in a list of 10 per page, with the count of unused tickets and a
 * button that opens the merge screen. Each loadRewards call sends two requests. The first fetches
 * currentPage with the given status, appends the items and advances currentPage. The second
 * fetches page 1 with status "non_use", and its total_count fills countText. onResume and
 * pull-to-refresh clear the list and start again at page 1, and finishLoading ends the matching
 * indicator except for a load started by onResume.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.adapter.RedBagListAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RewardEntity;
import com.ralbenex.api.entity.RewardInfoEntity;
import com.ralbenex.api.entity.UserRewardListEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.view.BaseRecyclerListAdapter;
import com.ralbenex.base.view.ListRecyclerView;
import com.ralbenex.utils.MsgUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedTicketFragment extends BaseFragment implements View.OnClickListener {

    private static final int NO_VALUE = -1;
    private static final int TYPE_UNUSED = 2;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Same reward type 2 that the merge screen requests.
     */
    private static final int REWARD_TYPE = 2;
    private Activity activity;

    public RedBagListAdapter adapter;
    /**
     * Next page to request; starts at FIRST_PAGE and is reset to it by refresh and resume.
     */
    int currentPage;
    TextView countText;

    ListRecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    int totalPages;
    /**
     * True from onResume until the next finishLoading, which then skips stopping the indicators.
     */
    private boolean resumed;

    public RedTicketFragment() {
        adapter = new RedBagListAdapter();
        currentPage = FIRST_PAGE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redticket;
    }

    @Override
    public void initView() {
        findView(R.id.rlMerge).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        recyclerView = (ListRecyclerView) findView(R.id.recyclerView);
        recyclerView.hideItemDecoration();
        recyclerView.setAdapter(adapter);
        countText = (TextView) findView(R.id.tvCount);
        adapter.setOnLoadMoreListener(new BaseRecyclerListAdapter.OnRecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // currentPage already points past the last loaded page, so once it exceeds
                // totalPages no request is sent.
                if (currentPage <= totalPages) {
                    loadRewards(REWARD_TYPE, "", "", "", PAGE_SIZE);
                    adapter.startLoadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = FIRST_PAGE;
                adapter.getItems().clear();
                adapter.refresh();
                loadRewards(REWARD_TYPE, "", "", "", PAGE_SIZE);
                // The refresh spinner is turned off as soon as the request starts, not when the
                // response arrives.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * status is used only by the page request; the count request always asks for "non_use" on the
     * first page.
     */
    final void loadRewards(int rewardType, String status, String beginDate, String endDate, int pageSize) {
        getLoadingDialog().showLoading();
        Api.main().userRewardList(rewardType, status, beginDate, endDate, currentPage, pageSize, new Callback<Result<UserRewardListEntity>>() {
            @Override
            public void success(Result<UserRewardListEntity> result, Response response) {
                onRewardsLoaded(result, response);
            }

            public void onRewardsLoaded(Result<UserRewardListEntity> result, Response response) {
                finishLoading();
                if (!result.error()) {
                    // Advanced on every successful response, even one with no items.
                    currentPage++;
                    // A null or empty list adds nothing, but totalPages is still updated below.
                    if (result.data().reward_list != null && result.data().reward_list.size() > 0) {
                        ArrayList<RewardInfoEntity> rewards = new ArrayList<RewardInfoEntity>();
                        for (RewardEntity rewardInfo : result.data().reward_list) {
                            rewards.add(rewardInfo.reward_info);
                        }
                        adapter.addItems(rewards);
                        adapter.refresh();
                    }
                    totalPages = result.data().page_info.total_page;
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), result.info().msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                finishLoading();
                MsgUtil.showToast(error.toString());
            }
        });
        // Only the total count of unused tickets is read from this request
        Api.main().userRewardList(rewardType, "non_use", beginDate, endDate, FIRST_PAGE, pageSize, new Callback<Result<UserRewardListEntity>>() {
            @Override
            public void success(Result<UserRewardListEntity> result, Response response) {
                onCountLoaded(result, response);
            }

            public void onCountLoaded(Result<UserRewardListEntity> result, Response response) {
                if (!result.error()) {
                    // Concatenating with an empty string passes text; setText with a bare int
                    // would treat it as a resource id.
                    countText.setText("" + result.data().page_info.total_count);
                }
            }

            // Failures here leave the previously shown count unchanged.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Called before currentPage is incremented, so loading page 1 stops the refresh spinner and
     * loading page 2 or later ends load-more.
     */
    final void finishLoading() {
        getLoadingDialog().hideLoading();
        if (!resumed) {
            if (currentPage == FIRST_PAGE) {
                refreshLayout.setRefreshing(false);
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Cleared by whichever response arrives first, so only one response after a resume skips
        // the indicator step.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the load so its response does not change the indicators.
        resumed = true;
        adapter.getItems().clear();
        adapter.refresh();
        currentPage = FIRST_PAGE;
        loadRewards(REWARD_TYPE, "", "", "", PAGE_SIZE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlMerge:
                RedBagMergeRedBagFragment mergeFragment = new RedBagMergeRedBagFragment();
                mergeFragment.open(getActivity());
                break;
        }
    }
}

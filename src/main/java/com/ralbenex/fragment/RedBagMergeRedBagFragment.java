/*
 * Lists the user's red bags that the server marks as mergeable and lets the user select several of
 * them, showing the running total of the selected amounts. loadRewardList loads pages of 20 into
 * the shared adapter and advances page and totalPage. onResume and pull-to-refresh both reset page
 * to 1 and clear the adapter before loading again. A request counter makes callbacks from
 * superseded list requests leave the list alone, so a reload cannot mix in pages from an earlier
 * request. The merge button sends the comma-joined ids of the selected items to a preview request,
 * and a successful preview opens RedBagMergeConfirmFragment with those ids and the returned data.
 */
package com.ralbenex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.utils.MsgUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedBagMergeRedBagFragment extends BaseFragment implements View.OnClickListener {

    ListRecyclerView recyclerView;

    TextView amountText;

    Button mergeButton;

    SwipeRefreshLayout refreshLayout;

    /**
     * Holds both the displayed items and the selection state, since each RewardInfoEntity carries
     * its own selected flag.
     */
    RedBagListAdapter adapter = new RedBagListAdapter();

    /**
     * Next page to request; incremented after each successful page and reset to 1 on refresh and
     * resume.
     */
    Integer page = 1;
    /**
     * Taken from page_info.total_page of the latest successful response; load-more compares page
     * against it.
     */
    Integer totalPage;

    /**
     * Counts list requests. Only the response of the latest request is applied.
     */
    private int rewardListSeq;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_merge_redbag;
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset order matters: page goes back to 1 and the items are cleared before the
                // reload, and updateTotal then shows 0.00 and disables merging because nothing is
                // selected.
                page = 1;
                adapter.getItems().clear();
                adapter.refresh();
                updateTotal();
                loadRewardList();
            }
        });
        recyclerView = (ListRecyclerView) findView(R.id.recyclerView);
        recyclerView.hideItemDecoration();
        mergeButton = (Button) findView(R.id.bMerge);
        adapter.setMultiSelect(true);
        adapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag is toggled on the item itself, and the total and button state are
                // recomputed from every item rather than adjusted by this one.
                RewardInfoEntity rewardInfo = adapter.getItems().get(position);
                rewardInfo.selected = !rewardInfo.selected;
                adapter.refresh();
                updateTotal();
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerListAdapter.OnRecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page already points past the last loaded page, so after loading page 3 of 3,
                // page is 4 and no request is made.
                if (page <= totalPage) {
                    loadRewardList();
                    adapter.startLoadMore();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findView(R.id.bMerge).setOnClickListener(this);
        amountText = (TextView) findView(R.id.tvAmount);
    }

    /**
     * Sums the money strings of the selected items as floats and counts them, e.g. selecting
     * "10.5" and "2" gives 12.50 with count 2, so merging is enabled; a single selection keeps it
     * disabled.
     */
    void updateTotal() {
        float total = 0;
        float count = 0;
        for (RewardInfoEntity rewardInfo : adapter.getItems()) {
            if (rewardInfo.selected) {
                total += Float.parseFloat(rewardInfo.money);
                count++;
            }
        }
        // Merging needs at least two selected red bags
        mergeButton.setEnabled(count > 1);
        // The pattern always shows two fraction digits, so a total of 3 is shown as 3.00.
        DecimalFormat df = new DecimalFormat("0.00");
        amountText.setText("合并总额：" + df.format(total) + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bMerge:
                // Each selected id is followed by a comma, e.g. ids 5 and 9 give "5,9,"; this
                // exact string goes to the preview request and to the confirm fragment.
                StringBuilder rewardIds = new StringBuilder();
                for (RewardInfoEntity rewardInfo : adapter.getItems()) {
                    if(rewardInfo.selected)
                        rewardIds.append(rewardInfo.id).append(",");
                }
                requestMergePreview(rewardIds.toString());
                break;
        }
    }

    private void requestMergePreview(final String ids) {
        getLoadingDialog().showLoading();
        Api.user().rewardMergePreview(ids, new Callback<Result<RewardInfoEntity>>() {
            @Override
            public void success(Result<RewardInfoEntity> result, Response response) {
                onPreviewResult(result, response);
            }

            // The dialog is hidden first so it closes on both the success and the error branch.
            public void onPreviewResult(Result<RewardInfoEntity> result, Response response) {
                getLoadingDialog().hideLoading();
                if (!result.error()) {
                    RedBagMergeConfirmFragment fragment = new RedBagMergeConfirmFragment();
                    fragment.redBagId = ids;
                    fragment.rewardInfo = result.data();
                    fragment.activity = getActivity();
                    fragment.open(getActivity());
                } else {
                    MsgUtil.showToast(result.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getLoadingDialog().hideLoading();
                MsgUtil.showToast(error.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so the list is reloaded from the first page when
        // the user returns to this screen.
        page = 1;
        adapter.getItems().clear();
        updateTotal();
        loadRewardList();
    }

    final void loadRewardList() {
        // The callbacks compare this captured value with the field; any later call to this method
        // makes earlier callbacks stale.
        final int seq = ++rewardListSeq;
        // Each request gets its own dialog, and the callbacks hide that captured one, so even a
        // stale response closes the dialog it opened.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        loadingDialog = dialog;
        dialog.showLoading();
        // Reward type 2, status "can_merge", empty begin and end dates, the current page and a
        // page size of 20.
        Api.main().userRewardList(2, "can_merge", "", "", page, 20, new Callback<Result<UserRewardListEntity>>() {
            @Override
            public void success(Result<UserRewardListEntity> result, Response response) {
                onRewardList(result, response);
            }

            public void onRewardList(Result<UserRewardListEntity> result, Response response) {
                dialog.hideLoading();
                // A stale response only closes its dialog; the refresh indicator, load-more state
                // and items are left for the latest request.
                if (seq != rewardListSeq) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                if (!result.error()) {
                    ArrayList<RewardInfoEntity> list = new ArrayList<>();
                    for (RewardEntity rewardInfo : result.data().reward_list) {
                        list.add(rewardInfo.reward_info);
                    }
                    adapter.addItems(list);
                    // page advances only on success, so after a failure the next load asks for the
                    // same page again.
                    page++;
                    totalPage = result.data().page_info.total_page;
                } else {
                    MsgUtil.showToast(result.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.hideLoading();
                if (seq != rewardListSeq) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                MsgUtil.showToast(error.toString());
            }
        });
    }

}

/*
 * Shows the red bags that make up one merge record. When the view is initialized they are fetched
 * by mergeId in a single request, with no paging or refresh. The adapter is switched to merged
 * mode and filled from the response's reward_list.
 */
package com.ralbenex.fragment;

import com.ralbenex.adapter.RedBagListAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RewardMergeDetailEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.view.ListRecyclerView;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedbagMergeDetailFragment extends BaseFragment {

    ListRecyclerView recyclerView;

    RedBagListAdapter adapter = new RedBagListAdapter();
    /**
     * Must be set by the caller before the view is initialized, because initView sends the request
     * with it right away.
     */
    public Integer mergeId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redbag_merge_detail;
    }

    @Override
    public void initView() {
        // Merged mode is set before the adapter is attached and filled.
        adapter.setMerged(true);
        recyclerView = (ListRecyclerView) findView(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        loadMergeDetail();
    }

    private void loadMergeDetail() {
        getLoadingDialog().showLoading();
        Api.user().rewardMergeDetail(mergeId, new Callback<Result<RewardMergeDetailEntity>>() {
            @Override
            public void success(Result<RewardMergeDetailEntity> result, Response response) {
                onDetailLoaded(result, response);
            }

            public void onDetailLoaded(Result<RewardMergeDetailEntity> result, Response response) {
                // The dialog is hidden on both success and error.
                getLoadingDialog().hideLoading();
                if (!result.error()) {
                    adapter.addItems(result.data().reward_list);
                    adapter.refresh();
                } else {
                    MsgUtil.showToast(result.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.showToast(error.toString());
                getLoadingDialog().hideLoading();
            }
        });
    }
}

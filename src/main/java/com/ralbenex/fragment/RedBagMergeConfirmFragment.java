/*
 * Shows one red-bag reward as a display-only card, with OK and Cancel buttons that confirm or
 * abandon merging it. OK sends the merge request for redBagId. After the user acknowledges the
 * success dialog, the host activity is finished and the fragment closed. Cancel does the same
 * right away, without a request.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ralbenex.adapter.RedBagViewHolder;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RewardInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedBagMergeConfirmFragment extends BaseFragment implements View.OnClickListener {
    /**
     * redBagId, rewardInfo and activity are read by initView and onClick but never assigned in
     * this class, so they must be set before the view is built or a button is pressed.
     */
    String redBagId;
    RewardInfoEntity rewardInfo;
    Activity activity;
    RedBagViewHolder viewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redbag_merge_confirm;
    }

    @Override
    public void initView() {
        findView(R.id.bOk).setOnClickListener(this);
        findView(R.id.bCancel).setOnClickListener(this);

        // The card reuses the list's view holder, then removes its click handlers and hides its
        // selection control, so here it only displays the reward.
        viewHolder = new RedBagViewHolder(rootView, false);
        viewHolder.itemLayout.setOnClickListener(null);
        viewHolder.bind(rewardInfo, false);
        viewHolder.selectView.setVisibility(View.GONE);
        viewHolder.actionView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bOk:
                getLoadingDialog().show();
                Api.user().rewardMerge(redBagId, new Callback<Result<RewardInfoEntity>>() {
                    @Override
                    public void success(Result<RewardInfoEntity> result, Response response) {
                        handleMergeResult(result, response);
                    }

                    public void handleMergeResult(Result<RewardInfoEntity> result, Response response) {
                        getLoadingDialog().dismiss();
                        // On success the screen closes only after the user confirms the dialog. An
                        // error result shows the server message and leaves the screen open for
                        // another try.
                        if (!result.error()) {
                            MsgUtil.showConfirmDialog(getActivity(), "合并成功", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                    closeFragment();
                                }
                            });
                        } else MsgUtil.showToast(result.info().msg);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The loading dialog is dismissed on network failure too, and the error
                        // text is shown as a toast.
                        getLoadingDialog().dismiss();
                        MsgUtil.showToast(error.toString());
                    }
                });
                break;
            case R.id.bCancel:
                activity.finish();
                closeFragment();
                break;
        }
    }
}

package com.ralbenex.fragment;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RepaymentDetailEntity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This is the first step of the load. It fills the waiting-payment list, then starts the paid-list
 * request.
 */
class RepaymentListFragment$1 implements Callback {
	final RepaymentListFragment fragment;

	RepaymentListFragment$1(RepaymentListFragment repaymentlistfragment) {
		fragment = repaymentlistfragment;
	}

	public void failure(RetrofitError retrofiterror) {
		fragment.getLoadingDialog().dismiss();
		MsgUtil.show(retrofiterror.toString());
	}

	public void success(Object obj, Response response) {
		handleResult((Result) obj, response);
	}

	public void handleResult(Result<RepaymentDetailEntity> result, Response response) {
		// Dismissed before the result is checked, so the dialog also closes on an error result.
		fragment.getLoadingDialog().dismiss();
		if (!result.error()) {
			fragment.adapter.setWaitPayList(((RepaymentDetailEntity) result.data()).tender_list);
			if (((RepaymentDetailEntity) result.data()).tender_list != null) {
				for (int i = 0; i < result.data().tender_list.size(); i++) {
					fragment.listView.expandGroup(i);
				}

			}
			// Chained only on success, so an error result leaves the paid list unloaded.
			Api.main().repaymentPaid(new RepaymentListFragment$1$1(this));
		}
	}
}

package com.ralbenex.fragment;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RepaymentDetailEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This is the second step of the load and handles the paid list. It reaches the fragment through
 * the waiting-list callback that created it.
 */
class RepaymentListFragment$1$1 implements Callback {
	final RepaymentListFragment$1 parent;

	RepaymentListFragment$1$1(RepaymentListFragment$1 o) {
		parent = o;
	}

	public void failure(RetrofitError retrofiterror) {
	}

	public void success(Object obj, Response response) {
		handleResult((Result) obj, response);
	}

	public void handleResult(Result<RepaymentDetailEntity> result, Response response) {
		if (!result.error()) {
			parent.fragment.adapter.setPaidList(((RepaymentDetailEntity) result.data()).tender_list);
			if (((RepaymentDetailEntity) result.data()).tender_list != null) {
				// Expands every group in the adapter's current group list. The loading dialog was
				// already closed by the first step.
				for (int i = 0; i < parent.fragment.adapter.getGroupList().size(); i++) {
					parent.fragment.listView.expandGroup(i);
				}

			}
		}
	}
}

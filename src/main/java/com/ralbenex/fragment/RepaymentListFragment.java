/*
 * Shows two lists of repayments, those waiting to be paid and those already paid, in one
 * expandable list whose groups all open as data arrives. initView builds the adapter and list,
 * then starts a chain of two requests: WaitPayListCallback fills the wait-pay list, and only if
 * that result has no error does it request the paid list through PaidListCallback. Both callbacks
 * write into the fragment's adapter and listView fields, so initView must have set those fields
 * before any request returns.
 */
package com.ralbenex.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralbenex.adapter.RepaymentExpandableListAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RepaymentDetailEntity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.ralbenex.utils.MsgUtil;

public class RepaymentListFragment extends BaseFragment implements View.OnClickListener {
	ExpandableListView listView;
	RepaymentExpandableListAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_repayment_list;
	}

	@Override
	public void initView() {
		listView = (ExpandableListView) findView(R.id.listView);
		adapter = new RepaymentExpandableListAdapter(getActivity());
		listView.setAdapter(adapter);
		// Passing null removes the default expand/collapse arrow from each group header.
		listView.setGroupIndicator(null);
		findView(R.id.rlHeaderBack).setOnClickListener(this);
		// Loading starts only after the adapter is attached, because the callbacks write straight
		// into it.
		loadRepaymentList();
	}

	private void loadRepaymentList() {
		getLoadingDialog().show();
		// The loading dialog shown here is dismissed only by WaitPayListCallback, on failure or on
		// any result.
		Api.main().repaymentWaitpay(new WaitPayListCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlHeaderBack:
				goBack();
				break;
		}
	}

	/**
	 * Reaches the fragment through parent.fragment and leaves the loading dialog alone, since the
	 * wait-pay step has already closed it.
	 */
	static class PaidListCallback implements Callback {
		final WaitPayListCallback parent;

		PaidListCallback(WaitPayListCallback o) {
			parent = o;
		}

		public void failure(RetrofitError retrofiterror) {
			MsgUtil.show(retrofiterror.toString());
		}

		public void success(Object obj, Response response) {
			handleResult((Result) obj, response);
		}

		public void handleResult(Result<RepaymentDetailEntity> result, Response response) {
			if (!result.error()) {
				parent.fragment.adapter.setPaidList(((RepaymentDetailEntity) result.data()).tender_list);
				if (((RepaymentDetailEntity) result.data()).tender_list != null) {
					// Counts groups from the adapter, not from the returned list, so every group
					// the adapter holds after setPaidList is expanded.
					for (int i = 0; i < parent.fragment.adapter.getGroupList().size(); i++) {
						parent.fragment.listView.expandGroup(i);
					}

				}
			}
		}
	}

	static class WaitPayListCallback implements Callback {
		final RepaymentListFragment fragment;

		WaitPayListCallback(RepaymentListFragment repaymentlistfragment) {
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
			// Dismissing before the error check closes the dialog for error results as well as
			// good ones.
			fragment.getLoadingDialog().dismiss();
			if (!result.error()) {
				fragment.adapter.setWaitPayList(((RepaymentDetailEntity) result.data()).tender_list);
				if (((RepaymentDetailEntity) result.data()).tender_list != null) {
					// Expands group indices 0 to n-1 for n returned entries; with 3 entries,
					// groups 0, 1 and 2 open.
					for (int i = 0; i < result.data().tender_list.size(); i++) {
						fragment.listView.expandGroup(i);
					}

				}
				// The paid-list request is chained here, so an error result stops the chain and
				// the paid list is never loaded.
				Api.main().repaymentPaid(new PaidListCallback(this));
			}
		}
	}
}

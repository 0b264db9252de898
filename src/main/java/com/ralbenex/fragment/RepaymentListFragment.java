package com.ralbenex.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralbenex.adapter.RepaymentExpandableListAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;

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
		// Hides the default expand arrow on group rows.
		listView.setGroupIndicator(null);
		findView(R.id.rlHeaderBack).setOnClickListener(this);
		// Loads the waiting list first. The paid list is requested only from that callback, after
		// a successful result.
		loadRepaymentList();
	}

	private void loadRepaymentList() {
		getLoadingDialog().show();
		Api.main().repaymentWaitpay(new RepaymentListFragment$1(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlHeaderBack:
				goBack();
				break;
		}
	}


}

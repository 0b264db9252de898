/*
 * Shows the account totals fragment under a back bar that opens MainFragmentActivity with the
 * extra "tabHost" set to 4. onCreate sets the layout and status bar, then runs initViews before
 * setListeners, because setListeners uses the backLayout that initViews looks up.
 */
package com.ralbenex.activity.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.fragment.AccountTotalFragment;

public class CapitalFragmentActivity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fragmentManager;
	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capital);
		StatusBarUtils.setStatusBar(this);
		initViews();
		setListeners();
	}

	protected void initViews() {
		fragmentManager = getFragmentManager();
		backLayout = (RelativeLayout) findViewById(R.id.capital_back);
		// After the activity is recreated, the FragmentManager restores the fragment on its own,
		// so adding another here only when the container is empty avoids stacking a duplicate.
		if (fragmentManager.findFragmentById(R.id.capital_fragment) == null) {
			addAccountFragment();
		}
	}

	protected void setListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capital_back:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainFragmentActivity.class);
			// This activity is not finished, so it stays in the back stack beneath the screen it
			// starts.
			intent.putExtra("tabHost", 4);
			startActivity(intent);
			break;
		}
	}

	private void addAccountFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.capital_fragment,
				new AccountTotalFragment());
		// The commit is asynchronous, so the fragment is attached on a later main-thread pass
		// rather than on return.
		fragmentTransaction.commit();
	}

}

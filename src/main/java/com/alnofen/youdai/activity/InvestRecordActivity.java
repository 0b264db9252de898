/*
 * Hosts four investment-record lists as fragments in one container, switched by a row of four
 * tabs, each with an underline layout. A tab tap calls highlightTab to recolour the titles and
 * show that tab's underline, then showFragment. showFragment hides every fragment created so far,
 * then either adds the chosen one on first use or shows the cached one, all in one committed
 * transaction. Fragments are created lazily and kept in the fragments array, so a hidden tab keeps
 * its state. Tab 0 is selected at start.
 */
package com.alnofen.youdai.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.fragment.InvestAllFragment;
import com.alnofen.youdai.fragment.InvestHadPayFragment;
import com.alnofen.youdai.fragment.InvestIngFragment;
import com.alnofen.youdai.fragment.InvestNotFragment;
import com.umeng.analytics.MobclickAgent;

public class InvestRecordActivity extends FragmentActivity implements View.OnClickListener  {
	
	private RelativeLayout backView;//返回键
	private RelativeLayout headerView;//最上面的条
	/**
	 * This is the framework FragmentManager, matching the android.app.Fragment types kept in
	 * fragments, not the support-library one.
	 */
	private FragmentManager fragmentManager;
	//4个标签
	private TextView[] titleViews = new TextView[4];
	//4个线的父布局
	private LinearLayout[] layoutViews = new LinearLayout[4];
	//4个页面
	private Fragment[] fragments = new Fragment[4];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invsetrecord);
		StatusBarUtils.applyStatusBar(this);
		initViews();
	}
	

	private void initViews() {
		IconFontUtil.getTypeface();

		fragmentManager = getFragmentManager();
		titleViews[0] = (TextView) findViewById(R.id.tv_invset_all);
		titleViews[1] = (TextView) findViewById(R.id.tv_invset_ing);
		titleViews[2] = (TextView) findViewById(R.id.tv_invset_hadpay);
		titleViews[3] = (TextView) findViewById(R.id.tv_invset_not);
		layoutViews[0] = (LinearLayout) findViewById(R.id.ll_invset_all);
		layoutViews[1] = (LinearLayout) findViewById(R.id.ll_invset_ing);
		layoutViews[2] = (LinearLayout) findViewById(R.id.ll_invset_hadpay);
		layoutViews[3] = (LinearLayout) findViewById(R.id.ll_invset_not);

		backView = (RelativeLayout) findViewById(R.id.invsetre_cord_back);
		headerView = (RelativeLayout) findViewById(R.id.invsetre_cord_hand);
		// The header background comes from the hsd colour resource.
		headerView.setBackgroundColor(getResources().getColor(R.color.hsd));


		// 绑定监听器
		backView.setOnClickListener(this);
		titleViews[0].setOnClickListener(this);
		titleViews[1].setOnClickListener(this);
		titleViews[2].setOnClickListener(this);
		titleViews[3].setOnClickListener(this);
		

		// The initial selection repeats what a tap on the first tab does, in the opposite order,
		// which gives the same end state.
		showFragment(0);
		highlightTab(titleViews, layoutViews, 0);

	}
	
	
	/**
	 * 高亮tab头和下面的色线
	 */
	public void highlightTab(TextView[] titleViews,
			LinearLayout[] layoutViews, int i) {
		for (int j = 0; j < titleViews.length; j++) {
			if (j == i) {
				titleViews[j].setTextColor(getResources().getColor(R.color.red));
				layoutViews[j].setVisibility(View.VISIBLE);
			} else {
				titleViews[j].setTextColor(getResources().getColor(R.color.black));
				layoutViews[j].setVisibility(View.INVISIBLE);
			}
		}

	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invsetre_cord_back:
			finish();
			break;
			case R.id.tv_invset_all://全部
				highlightTab(titleViews, layoutViews, 0);
				showFragment(0);
				break;
			case R.id.tv_invset_ing://持有中
				highlightTab(titleViews, layoutViews, 1);
				showFragment(1);
				break;
			case R.id.tv_invset_hadpay://已还款
				highlightTab(titleViews, layoutViews, 2);
				showFragment(2);
				break;
			case R.id.tv_invset_not://流标
				highlightTab(titleViews, layoutViews, 3);
				showFragment(3);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Index i maps to fragments[i] (all, holding, repaid, failed listing). An index outside 0 to 3
	 * still hides every fragment and commits, which leaves the container empty.
	 */
	private void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Everything is hidden first so that, after commit, only the chosen fragment is visible.
		hideFragments(transaction);
		switch (index) {
			case 0://全部
				if (fragments[0] == null) {
					fragments[0] = new InvestAllFragment();
					transaction.add(R.id.fl_invset_fragment, fragments[0]);
				} else {
					transaction.show(fragments[0]);
				}
				break;
			case 1://持有中
				if (fragments[1] == null) {
					fragments[1] = new InvestIngFragment();
					transaction.add(R.id.fl_invset_fragment, fragments[1]);
				} else {
					transaction.show(fragments[1]);
				}
				break;
			case 2://已还款
				if (fragments[2] == null) {
					fragments[2] = new InvestHadPayFragment();
					transaction.add(R.id.fl_invset_fragment, fragments[2]);
				} else {
					transaction.show(fragments[2]);
				}
				break;
			case 3://流标
				if (fragments[3] == null) {
					fragments[3] = new InvestNotFragment();
					transaction.add(R.id.fl_invset_fragment, fragments[3]);
				} else {
					transaction.show(fragments[3]);
				}
				break;
			default:
				break;
		}
		// add or show and the preceding hides take effect together in this single commit.
		transaction.commit();
	}
	
	/**
	 * Null slots belong to tabs never opened, so they have nothing to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragments[0] != null) {
			transaction.hide(fragments[0]);
		}
		if (fragments[1] != null) {
			transaction.hide(fragments[1]);
		}
		if (fragments[2] != null) {
			transaction.hide(fragments[2]);
		}
		if (fragments[3] != null) {
			transaction.hide(fragments[3]);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired across the two lifecycle methods.
		MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}

/*
 * Shows two fragment pages in a ViewPager under two tab labels and keeps the label highlight in
 * step with the page. A tab click and a swipe both clear both labels with resetTabs, then mark the
 * chosen one with white text on light gray; the back image finishes the activity. onCreate binds
 * the views first, marks the first tab, then builds the fragment list and the adapter. The page
 * order from createFragments must match the tabs: index 0 goes with repayTab and index 1 with
 * ymbTab.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.adapter.QuteMoreAdapter;
import com.ralbenex.adapter.QuteYHKFragment;
import com.ralbenex.adapter.QuteYMBFragment;
import com.ralbenex.app.R;
import com.ralbenex.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class YMBActivity extends Activity implements OnClickListener {

	private List<Fragment> fragments;
	private ImageView backImage;
	TextView repayTab, ymbTab;
	ViewPager viewPager;
	private RelativeLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ymbactivity_layout);
		StatusBarUtils.setStatusBar(this);
		initViews();

		repayTab.setOnClickListener(this);
		repayTab.setTextColor(Color.WHITE);
		repayTab.setBackgroundColor(Color.LTGRAY);

		viewPager.setCurrentItem(0);

		fragments = createFragments();
		viewPager.setAdapter(new QuteMoreAdapter(getFragmentManager(),fragments));
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clearing both labels first leaves exactly one highlighted; the page index picks
				// which, 0 for repayTab and 1 for ymbTab.
				resetTabs();
				switch (position) {
					case 0:
						viewPager.setCurrentItem(0);
						repayTab.setTextColor(Color.WHITE);
						repayTab.setBackgroundColor(Color.LTGRAY);

						break;
					case 1:
						viewPager.setCurrentItem(1);
						ymbTab.setTextColor(Color.WHITE);
						ymbTab.setBackgroundColor(Color.LTGRAY);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_ymb_back);
		repayTab = (TextView) findViewById(R.id.tv_ckyhk);
		ymbTab = (TextView) findViewById(R.id.tv_ckymb);
		viewPager = (ViewPager) findViewById(R.id.ckvp);
		titleLayout = (RelativeLayout) findViewById(R.id.rl);
		backImage.setOnClickListener(this);
		repayTab.setOnClickListener(this);
		ymbTab.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		// This also runs for the back image, so both labels are cleared just before finish.
		resetTabs();
		switch (v.getId()) {
			case R.id.tv_ckymb:
				viewPager.setCurrentItem(1);
				ymbTab.setTextColor(Color.WHITE);
				ymbTab.setBackgroundColor(Color.LTGRAY);
				break;
			case R.id.tv_ckyhk:
				viewPager.setCurrentItem(0);
				repayTab.setTextColor(Color.WHITE);
				repayTab.setBackgroundColor(Color.LTGRAY);
				break;
			case R.id.iv_ymb_back:
				YMBActivity.this.finish();
				break;
		}
	}

	/**
	 * The add order sets the page indexes: the QuteYHKFragment is page 0 behind repayTab and the
	 * QuteYMBFragment is page 1 behind ymbTab. The new list replaces the fragments field and is
	 * also returned.
	 */
	public List<Fragment> createFragments() {
		fragments = new ArrayList<>();
		QuteYHKFragment yhkFragment = new QuteYHKFragment();
		QuteYMBFragment ymbFragment = new QuteYMBFragment();

		fragments.add(yhkFragment);
		fragments.add(ymbFragment);
		return fragments;
	}

	/**
	 * Puts both labels in the unselected look, dark gray text on white; callers then highlight one
	 * of them.
	 */
	public void resetTabs() {
		ymbTab.setTextColor(Color.DKGRAY);
		repayTab.setTextColor(Color.DKGRAY);
		ymbTab.setBackgroundColor(Color.WHITE);
		repayTab.setBackgroundColor(Color.WHITE);



	}
}

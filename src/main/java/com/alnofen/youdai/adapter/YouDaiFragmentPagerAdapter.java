/*
 * Pages through a list of fragments in a view pager. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager treats every page as gone and rebuilds the pages from
 * getItem.
 */
package com.alnofen.youdai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class YouDaiFragmentPagerAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments;
	FragmentManager fragmentManager;

	public YouDaiFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		fragmentManager = fm;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return android.support.v4.view.PagerAdapter.POSITION_NONE;
	}

	public void removeFragments(ArrayList<Fragment> fragments) {
		if (this.fragments != null) {
			// All current fragments are removed in a single transaction before the data change is
			// announced.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				transaction.remove(f);
			}
			transaction.commit();
			// The parameter shadows the field, so this empties the list the caller passed in,
			// which is the adapter's own list only if the caller passed that same list.
			fragments.clear();
		}
		notifyDataSetChanged();
	}
}

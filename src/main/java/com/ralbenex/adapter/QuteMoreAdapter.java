/*
 * Pager adapter that returns, by position, fragments from a list supplied at construction.
 */
package com.ralbenex.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.ralbenex.base.FragmentPagerAdapter;

import java.util.List;

public class QuteMoreAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public QuteMoreAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * fragments stays null with this constructor, and getItem and getCount both read it.
	 */
	public QuteMoreAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {

		return fragments.size();
	}

}

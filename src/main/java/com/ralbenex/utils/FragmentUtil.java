package com.ralbenex.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import java.util.List;

/**
 * Puts a set of fragments into one container and switches which of them is visible.
 */
public class FragmentUtil {

	private static final FragmentUtil instance = new FragmentUtil();

	public static FragmentUtil getInstance() {
		return instance;
	}

	/** Adds every fragment to the container; only the first one stays visible. */
	public void addFragments(Activity activity, List<Fragment> fragments, int containerId) {
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (!f.isAdded()) {
				ft.add(containerId, f);
			}
			if (i > 0) {
				ft.hide(f);
			}
		}
		ft.commitAllowingStateLoss();
	}

	/** Shows the fragment at index and hides the others. */
	public void showFragment(Activity activity, List<Fragment> fragments, int index) {
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commitAllowingStateLoss();
	}
}

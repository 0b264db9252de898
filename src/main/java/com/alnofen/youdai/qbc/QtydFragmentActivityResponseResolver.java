package com.alnofen.youdai.qbc;

/**
 * Holds the fragment activity whose handler the subclasses post their results to.
 */
public class QtydFragmentActivityResponseResolver {

	protected QtydFragmentActivity activity;

	public QtydFragmentActivityResponseResolver(QtydFragmentActivity activity) {
		this.activity = activity;
	}
}

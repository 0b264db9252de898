package com.alnofen.youdai.activity;

import android.widget.PopupWindow;

/**
 * Restores full window opacity whenever the popup closes.
 */
class SettingsActivity$5 implements PopupWindow.OnDismissListener {
	final SettingsActivity activity;

	SettingsActivity$5(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		this.activity.setWindowAlpha(1.0f);
	}
}

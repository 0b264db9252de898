package com.alnofen.youdai.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Cancel option. Dismissing still triggers the listener that restores window alpha.
 */
class SettingsActivity$4 implements View.OnClickListener {
	final SettingsActivity activity;
	final PopupWindow popWindow;

	SettingsActivity$4(SettingsActivity activity, PopupWindow popupwindow) {
		this.activity = activity;
		this.popWindow = popupwindow;
	}

	public void onClick(View v) {
		this.popWindow.dismiss();
	}
}

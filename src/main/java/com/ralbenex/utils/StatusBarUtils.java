/*
 * Colours an activity's status bar with R.color.hsd; initStatusBar and applyStatusBar both just
 * call setStatusBar.
 */
package com.ralbenex.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.ralbenex.app.R;

/**
 * Paints the status bar of a screen in the app's title colour.
 */
public class StatusBarUtils {

	public static void setStatusBar(Activity activity) {
		Window window = activity.getWindow();
		// Translucent status has to be cleared and system-bar background drawing turned on, or
		// setStatusBarColor has no visible effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(R.color.hsd));
	}

	public static void initStatusBar(Activity activity) {
		setStatusBar(activity);
	}

	public static void applyStatusBar(Activity activity) {
		setStatusBar(activity);
	}
}

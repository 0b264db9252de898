package com.alnofen.youdai.activity;

import android.content.DialogInterface;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;

/**
 * Confirms logout. It posts user_logout, runs UserFacade.logout, then closes the activity, in that
 * order.
 */
class SettingsActivity$1 implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsActivity$1(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PostApi.getInstance().post("user_logout", 1900, null,
				this.activity);
		UserFacade.getInstance().logout();
		this.activity.finish();
	}
}

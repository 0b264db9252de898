/*
 * Shows a login prompt on the given activity: 去登录 starts LoginActivity from that activity, and 取消
 * only closes the prompt.
 */
package com.ralbenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralbenex.newactivity.login.LoginActivity;

/**
 * Tells the user to log in first and offers to open the login screen.
 */
public class LogInDialogUtils {

	public static void showLoginDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("您还没有登录，请先登录")
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Same prompt as showLoginDialog; both names lead to the one dialog.
	 */
	public static void show(Activity activity) {
		showLoginDialog(activity);
	}
}

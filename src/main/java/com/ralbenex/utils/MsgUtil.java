package com.ralbenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralbenex.base.App;

/**
 * Short messages to the user: toasts, and dialogs with an OK (and a cancel) button.
 */
public class MsgUtil {

	public static void showToast(String msg) {
		Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		showToast(msg);
	}

	public static void showMessage(String msg) {
		showToast(msg);
	}

	public static void showMessage(Activity activity, String msg) {
		showDialog(activity, msg);
	}

	public static void showDialog(Activity activity, String msg) {
		showDialog(activity, msg, null);
	}

	/** Message with one OK button; the listener (may be null) runs on OK. */
	public static void showDialog(Activity activity, String msg, DialogInterface.OnClickListener onOk) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", onOk).show();
	}

	/** Question with OK and cancel; the listener runs on OK only. */
	public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
	}
}

package com.alnofen.youdai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.http.ToolsCard;

import java.io.File;

/**
 * Camera option of the avatar popup. It starts the camera with request code 1, which matches
 * REQUEST_CAMERA.
 */
class SettingsActivity$2 implements View.OnClickListener {
	final SettingsActivity activity;
	final PopupWindow popWindow;

	SettingsActivity$2(SettingsActivity activity, PopupWindow popupwindow) {
		this.activity = activity;
		this.popWindow = popupwindow;
	}

	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file;
		// This path must be the one onActivityResult rebuilds for code 1. Without an SD card no
		// output location is set.
		if (ToolsCard.hasSdCard()) {
			file = new File("/sdcard/hsd/image/"
					+ UserFacade.getInstance().getFaceImageFileName());
			if (Build.VERSION.SDK_INT >= 24) {
				// From API 24 a FileProvider content URI is passed, with a read grant for the
				// camera app.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this.activity,
								"com.ralbenex.app.HrcfuProvider", file));
			} else
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		// 可以唤起相机，选择拍照
		this.activity.startActivityForResult(intent, 1);
		// Dismissing the popup triggers the listener that restores window alpha.
		this.popWindow.dismiss();
	}
}

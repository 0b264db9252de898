package com.alnofen.youdai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Album option. It picks an image with request code 0 (REQUEST_PICK_IMAGE), which onActivityResult
 * sends on to cropping.
 */
class SettingsActivity$3 implements View.OnClickListener {
	final SettingsActivity activity;
	final PopupWindow popWindow;

	SettingsActivity$3(SettingsActivity activity, PopupWindow popupwindow) {
		this.activity = activity;
		this.popWindow = popupwindow;
	}

	public void onClick(View v) {
		Toast.makeText(this.activity, "相册", Toast.LENGTH_SHORT).show();
		Intent photoPickIntent = new Intent();
		photoPickIntent.setType("image/*");
		photoPickIntent.setAction(Intent.ACTION_PICK);
		this.activity.startActivityForResult(photoPickIntent, 0);
		this.popWindow.dismiss();
	}
}

package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;

import com.alnofen.youdai.util.Utils;

/**
 * For code 16, msg.obj must be a String, which is shown as the toast. Code 18 shows a fixed
 * server-error text, and other codes are ignored.
 */
class SinaMemberActivity$1 extends Handler {
	final SinaMemberActivity activity;

	SinaMemberActivity$1(SinaMemberActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			String text = (String) msg.obj;
			Utils.showToast(this.activity, text);
			return;
		case 18:
			Utils.showToast(this.activity, "服务器异常，请稍后再试试");
			return;
		default:
			return;
		}
	}
}

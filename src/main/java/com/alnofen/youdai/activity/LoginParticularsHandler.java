/*
 * Runs on the activity's main-thread looper and turns the callback's messages into UI changes.
 * Code 18 shows a fixed toast, 16 shows the server's text, and 19 appends the parsed records and
 * refreshes the list.
 */
package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;

import com.alnofen.youdai.bean.LoginParticularsBean;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;

class LoginParticularsHandler extends Handler {
	
	final LoginParticularsActivity activity;

	LoginParticularsHandler(LoginParticularsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			default:
				break;

			case 18:
				Utils.showToast(activity, "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u8bd5");
				break;
			case 16:
				String errString = (String) message.obj;
				Utils.showToast(activity, errString);
				break;
			case 19:
				// Unchecked cast; only the callback's 19 message puts a list of
				// LoginParticularsBean here.
				ArrayList<LoginParticularsBean> lipb=(ArrayList<LoginParticularsBean>)message.obj;
				for(LoginParticularsBean event:lipb){
					activity.loginInfoList.add(event);
				}
				// Without this call the ListView would not redraw the added rows.
				activity.adapter.notifyDataSetChanged();
				break;
		}
	}
}

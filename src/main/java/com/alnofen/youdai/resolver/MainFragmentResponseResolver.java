/*
 * Checks the outcome of request 101 for the main fragment activity and reports it to the
 * activity's handler. The handler gets 2013 when the code is 100000 and 2014 for any other code,
 * with no server text attached. It gets 9999 with the parser's message when the response cannot be
 * parsed as JSON.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.activity.MainFragmentActivity;
import com.alnofen.youdai.qbc.QtydFragmentActivity;
import com.alnofen.youdai.qbc.QtydFragmentActivityResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentResponseResolver extends
		QtydFragmentActivityResponseResolver implements Resolver {

	private MainFragmentActivity mainActivity = null;

	public MainFragmentResponseResolver(QtydFragmentActivity activity) {
		super(activity);
		// The cast fails at construction if the activity is not a MainFragmentActivity.
		mainActivity = (MainFragmentActivity) activity;
	}

	@Override
	public void handle(String result, int requestCode) {
		if (requestCode == 101)
			checkResult(result);
	}

	private void checkResult(String result) {
		Message msg = new Message();
		try {
			JSONObject data = NetBeanUtils.parseResult(result);
			if (data.getString("code").equals(String.valueOf(100000))) {
				msg.what = 2013;
			} else {
				msg.what = 2014;
			}
		} catch (JSONException e) {
			msg.what = 9999;
			msg.obj = e.getMessage();
		}
		activity.getHandler().sendMessage(msg);
	}
}

/*
 * Reports the result of an add-address request to the activity's handler: 2060 on code 100000, the
 * server's code and msg otherwise, and 9999 after logging when parsing fails.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.utils.LogX;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import org.json.JSONObject;

public class NewAddressResponseResolver extends QtydResponseResolver implements
		Resolver {

	public NewAddressResponseResolver(QtydActivity activity) {
		super(activity);
	}

	@Override
	public void handle(String result, int requestCode) {
		// The request code is ignored; every response is treated as an add-address result.
		addAddress(result);
	}

	public void addAddress(String result) {
		Message msg = new Message();
		LogX.log("NewAddressResponseResolver - addAddressList ","RUN");
		try {
			JSONObject data = NetBeanUtils.parseResult(result);
			if (data.getString("code").equals(
					String.valueOf(100000))) {
				msg.what = 2060;
			} else {
				msg.what = Integer.valueOf(data.getString("code"));
				msg.obj = data.getString("msg");
			}
		} catch (Exception e) {
			LogX.log("NewAddressResponseResolver - addAddressList ",e.getMessage());
			// Catching Exception also covers a non-numeric code from Integer.valueOf.
			msg.what = Integer.valueOf(9999);
		}
		activity.getHandler().sendMessage(msg);
	}

}

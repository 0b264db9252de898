/*
 * Turns the login-record reply into messages for the activity's handler. A nonzero state or an
 * unparsable body sends 18. A body containing the success code is parsed into a list and sent as
 * 19. Any other body sends its msg text as 16. Each path sends one message, so the handler does
 * all UI work on its own thread.
 */
package com.alnofen.youdai.activity;

import android.os.Message;

import com.alnofen.youdai.bean.LoginParticularsBean;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginParticularsCallback extends WebAction.PostLonginPart {
	
	final LoginParticularsActivity activity;

	LoginParticularsCallback(LoginParticularsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int state, String s) {
		// One Message is built up front and is sent only on the list and error-text paths.
		Message message = new Message();
		if (state != 0) {
			activity.handler.sendEmptyMessage(18);
			return;
		}
		// Any body that contains the text 100000 anywhere takes this branch.
		if (s.contains("100000")) {
			ArrayList<LoginParticularsBean> nodeuseList=new ArrayList<LoginParticularsBean>();
			  try {
				   JSONObject temp = NetBeanUtils.getData(s);
				   JSONArray listArray=temp.getJSONArray("login_infolist");
					// An empty array yields an empty list, which is still sent as 19 and adds no
					// rows.
					if(listArray.length()>0) {
						for (int i = 0; i < listArray.length(); i++) {
							JSONObject object = listArray.getJSONObject(i);
						    // Each array entry wraps its fields in a login_info object. A missing
						    // key throws JSONException and sends the whole reply down the failure
						    // path, so a partial list is never shown.
						    JSONObject innerObject = object.getJSONObject("login_info");
							String device_name = innerObject.getString("device_name");
							String login_ip = innerObject.getString("login_ip");
							String login_port = innerObject.getString("login_port");
							String login_time  = innerObject.getString("login_time");
							// The constructor order is ip, port, device name, time, which differs
							// from the read order above.
							LoginParticularsBean loginItem=new LoginParticularsBean(login_ip,login_port,
									device_name,login_time);
							nodeuseList.add(loginItem);
						}
					}
			  } catch (JSONException e) {
			   // On a parse error no list is sent; the failure message is sent instead.
			   e.printStackTrace();
			   activity.handler.sendEmptyMessage(18);
			   return;
			  }
			 message.what = 19;
			 message.obj = nodeuseList;
			 activity.handler.sendMessage(message);
		} else {
			try {
				// Non-success replies carry their text under msg in the object that
				// NetBeanUtils.getInfo returns.
				JSONObject data = NetBeanUtils.getInfo(s);
				// If msg is missing, the exception is caught and the failure message is sent instead.
				String errString = data.getString("msg");
				message.what = 16;
				message.obj = errString;
				activity.handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(18);
			}
		}
	}
}

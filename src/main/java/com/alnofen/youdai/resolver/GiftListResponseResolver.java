/*
 * Each call reads one reply and sends exactly one message to the activity's handler, whichever
 * branch is taken. It fills the activity's own bean in place, so the screen reads the results from
 * getBean and not from the message.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.utils.LogX;
import com.alnofen.youdai.activity.GiftListActivity;
import com.alnofen.youdai.beans.GiftListBean;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import org.json.JSONObject;

/**
 * Reads the gift (user_taskparcel) reply into the screen's GiftListBean and posts 2030, or the
 * server's code and msg, or 9999 when the reply cannot be read.
 */
public class GiftListResponseResolver extends QtydResponseResolver implements Resolver {

	public GiftListResponseResolver(GiftListActivity activity) {
		super(activity);
	}

	@Override
	public void handle(String text, int dataTag) {
		Message m = new Message();
		// The bean belongs to the activity and is filled in place; fields already set survive a
		// failed reply.
		GiftListBean bean = (GiftListBean) activity.getBean();
		try {
			JSONObject info = NetBeanUtils.getResponseObject(text);
			// The code is compared as text, so only the exact string "100000" counts as success.
			if (info.getString("code").equals(String.valueOf(100000))) {
				JSONObject content = NetBeanUtils.getDataObject(text);
				// A missing field reads as "0" instead of throwing.
				bean.setWeixin_reward(content.optString("weixin_reward", "0"));
				bean.setWeixin_binding(content.optString("weixin_binding", "0"));
				bean.setFirst_tender_reward(content.optString("first_tender_reward", "0"));
				bean.setYaoqing_reward(content.optString("yaoqing_reward", "0"));
				bean.setLogin_reward(content.optString("login_reward", "0"));
				bean.setSign_reward(content.optString("sign_reward", "0"));
				m.what = 2030;
			} else {
				// A non-numeric code throws NumberFormatException here, which ends in 9999.
				m.what = Integer.valueOf(info.getString("code"));
				m.obj = info.getString("msg");
			}
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null".
			LogX.log("GiftListResponseResolver", String.valueOf(e.getMessage()));
			m.what = 9999;
		}
		activity.getHandler().sendMessage(m);
	}
}

/*
 * Parses an announcement page response into a new AnnouncementListBean sent as msg.obj. It writes
 * the current and total page numbers straight into the AnnouncementActivity's fields, and handle
 * ignores dataTag. Failures follow the same scheme as the other resolvers: the server's code and
 * msg, or 9999 when anything throws.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.utils.LogX;
import com.alnofen.youdai.activity.AnnouncementActivity;
import com.alnofen.youdai.beans.AnnouncementBean;
import com.alnofen.youdai.beans.AnnouncementListBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementListResponseResolver extends QtydResponseResolver implements Resolver{

	public AnnouncementListResponseResolver(QtydActivity activity) {
		super(activity);
	}
	@Override
	public void handle(String text, int dataTag) {
		loadArticleList(text);
	}
	public void loadArticleList(String text) {
		Message m = new Message();
		
		LogX.log("AnnouncementListResponseResolver - loadArticleList ", "RUN");
		AnnouncementListBean bean = new AnnouncementListBean();
		// The cast requires the resolver to be built with an AnnouncementActivity; it sits outside
		// the try, so another activity type throws instead of producing 9999.
		AnnouncementActivity aa = (AnnouncementActivity) activity;
		try {
			JSONObject objRoot = NetBeanUtils.getResponseObject(text);
			if (objRoot.getString("code").equals(String.valueOf(100000))) {

				JSONObject jsonObject1 = NetBeanUtils.getDataObject(text);
				JSONObject jsonObject = jsonObject1.getJSONObject("page_info");
				// Page numbers are set before the list is parsed, so a failure inside the loop
				// leaves the activity holding the new page numbers while 9999 is sent.
				aa.curpage = Integer.valueOf(jsonObject.get("current_page")
						.toString());
				aa.total = Integer.valueOf(jsonObject.get("total_page")
						.toString());
				JSONArray jsonArray = jsonObject1.getJSONArray("article_list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject _jsonObject = jsonArray.getJSONObject(i);
					JSONObject jsonList = _jsonObject
							.getJSONObject("article_info");
					AnnouncementBean addBean = new AnnouncementBean();
					addBean.setContent(jsonList.getString("abstract"));
					addBean.setId(jsonList.get("id").toString());
					addBean.setName(jsonList.getString("name"));
					addBean.setPublish(jsonList.getString("publish"));
					bean.getAnnouncementList().add(addBean);
				}
				m.what = 2070;
				m.obj = bean;
			} else {
				m.what = Integer.valueOf(objRoot.getString("code"));
				m.obj = objRoot.getString("msg");
			}
 		} catch (Exception e) {
			LogX.log("AnnouncementListResponseResolver - loadArticleList ", e.getMessage());
			m.what = 9999;
		}
		activity.getHandler().sendMessage(m);
	}
}

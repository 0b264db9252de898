/*
 * Parses address-list and address-delete responses and posts the outcome to the activity's handler
 * as a Message. handle routes by dataTag. Each parse method sends exactly one message: the success
 * code, the server's code and msg, or 9999 when anything in the try block throws.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.active.bean.AddressBean;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.beans.AddressListBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListResponseResolver extends QtydResponseResolver implements Resolver{

	public AddressListResponseResolver(QtydActivity activity) {
		super(activity);
	}

	@Override
	public void handle(String text, int dataTag) {
		// Any other dataTag is ignored and no message is sent.
		if (dataTag == 1000) {// 地址列表
			loadAddressList(text);
		} else if (dataTag == 1001) {// 删除地址
			deleteAddressList(text);
		}
	}
	
	public void deleteAddressList(String text) {
		Message m = new Message();
		
		LogX.log("AddressListResponseResolver - deleteAddressList ", "RUN");
		try {
			JSONObject jsonObjectParent = NetBeanUtils.getResponseObject(text);
			if (jsonObjectParent.getString("code").equals(String.valueOf(100000))) {
				m.what = 2051;
			} else {
				// A non-numeric code makes Integer.valueOf throw, which the catch turns into 9999;
				// a missing code or msg key does the same through JSONException.
				m.what = Integer.valueOf(jsonObjectParent.getString("code"));
				m.obj = jsonObjectParent.getString("msg");
			}

		} catch (Exception e) {
			LogX.log("AddressListResponseResolver - deleteAddressList ", e.getMessage());
			m.what = 9999;
		}
		activity.getHandler().sendMessage(m);
	}

	public void loadAddressList(String text) {
		Message m = new Message();

		LogX.log("AddressListResponseResolver - loadAddressList ", "RUN");
		// This cast is outside the try, so a bean of another type throws out of the method instead
		// of becoming 9999; the list is filled into this bean, not sent in the message.
		AddressListBean bean = (AddressListBean) activity.getBean();
		try {
			JSONObject jsonObjectParent = NetBeanUtils.getResponseObject(text);
			if (jsonObjectParent.getString("code").equals(String.valueOf(100000))) {

				JSONObject jsonObject = NetBeanUtils.getDataObject(text);
				JSONArray jsonArray = jsonObject.getJSONArray("address_list");
				
				// Clearing first replaces the old list; if a later entry fails to parse, the bean
				// keeps the entries added so far and the message sent is 9999.
				bean.getAddressList().clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject _jsonObject = jsonArray.getJSONObject(i);
					JSONObject address_info = _jsonObject.getJSONObject("address_info");
					
					AddressBean addBean = new AddressBean();
					// id and user_id go through get and String.valueOf, so a numeric id such as 12
					// is stored as "12".
					addBean.setId(String.valueOf(address_info.get("id")));
					addBean.setUserId(String.valueOf(address_info.get("user_id")));
					addBean.setUserName(address_info.getString("user_name"));
					addBean.setUserMobile(address_info.getString("user_mobile"));
					addBean.setAreaId(address_info.getString("area_id"));
					addBean.setAreaName(address_info.getString("area_name"));
					addBean.setUserAddress(address_info.getString("user_address"));
					addBean.setUserPostcode(address_info.getString("user_postcode"));
					addBean.setAddressStatus(address_info.getString("address_status"));
					addBean.setAddressDefault(address_info.getString("address_default"));
					addBean.setAddTime(address_info.getString("add_time"));
					addBean.setUpdateTime(address_info.getString("update_time"));
					bean.getAddressList().add(addBean);
				}
				m.what = 2050;
			} else {
				m.what = Integer.valueOf(jsonObjectParent.getString("code"));
				m.obj = jsonObjectParent.getString("msg");
			}

		} catch (Exception e) {
			LogX.log("AddressListResponseResolver - loadAddressList ", e.getMessage());
			m.what = 9999;
		}

		activity.getHandler().sendMessage(m);
	}

}

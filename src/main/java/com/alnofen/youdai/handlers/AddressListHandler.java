/*
 * Ends the address list's pending pull gesture and reacts to list results and deletions. A loaded
 * list (2050) is redrawn through the adapter, and an empty list sets address_exists to "0". A
 * deletion (2051) shows a toast and reloads the list. Other codes only end the gesture and return
 * false. The loading dialog is hidden first for every message.
 */
package com.alnofen.youdai.handlers;

import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.activity.AddressActivity;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;
import com.alnofen.youdai.util.Utils;

public class AddressListHandler implements PubHandler {
	
	private AddressActivity addressActivity;

	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		boolean flag = true;
		addressActivity = (AddressActivity) activity;

		try {

			addressActivity.hiddenLoadingDialog();
			switch (msg.what) {
			case 2050:
				// mLoadDataType names the gesture that started the request: 1003 ends a pull-down
				// refresh, 1004 ends a load-more, and any other value leaves the layout alone.
				if (addressActivity.mLoadDataType == 1003) {
					
					addressActivity.pullToRefreshLayout.refreshFinish(0);
					
				} else if (addressActivity.mLoadDataType == 1004) {
					
					addressActivity.pullToRefreshLayout.loadmoreFinish(0);
					
				}
				// 通知控件更新数据
				addressActivity.addressListAdapter.notifyDataSetChanged();
				
				// A null list and an empty list both mark the user as having no address;
				// NewAddressHandler sets the flag back to "1".
				if(addressActivity.addressListBean.getAddressList() == null || addressActivity.addressListBean.getAddressList().size() == 0){
					UserFacade.getInstance().getUserEntity().address_exists = "0";
				}
				
				break;
			case 2051:
				Utils.showToast(addressActivity, "删除成功");
				// 加载数据
				addressActivity.loadAddressList();
				
				break;
			default:
				if (addressActivity.mLoadDataType == 1003) {
					
					addressActivity.pullToRefreshLayout.refreshFinish(0);
					
				} else if (addressActivity.mLoadDataType == 1004) {
					
					addressActivity.pullToRefreshLayout.loadmoreFinish(0);
					
				}
				flag = false;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

}

/*
 * Handles logout results on the main tabbed screen. Code 2013 shows a toast, logs out through
 * UserFacade and reselects a tab. Code 2014 only shows a failure toast. Other codes, or a caught
 * exception such as the activity not being a MainFragmentActivity, return false.
 */
package com.alnofen.youdai.handlers;

import android.os.Message;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.qbc.QtydFragmentActivity;
import com.alnofen.youdai.qbi.PubFragmentActivityHandler;
import com.alnofen.youdai.util.Utils;

public class MainFragmentHandler implements PubFragmentActivityHandler{
	private QtydFragmentActivity activity;

	public boolean flag;

	@Override
	public boolean handleMessage(QtydFragmentActivity activity, Message msg) {
		this.activity=activity;
		boolean flag=true;

		try {
			switch (msg.what) {
			case 2013:				
				Utils.showToast(this.activity,"退出成功");
				UserFacade.getInstance().logout();
				// 退出成功后，处理当前非登录状态下的tab显示
				MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) activity;
				int index = mainFragmentActivity.getCurrentTab();
				// After logout, tab index 2 is sent back to 0; any other index is reselected
				// unchanged.
				if(index == 2)
				{
					index = 0;
				}
				mainFragmentActivity.selectTab(index);
				break;
			case 2014:
				Utils.showToast(this.activity,"退出失败");
				break;
			default:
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

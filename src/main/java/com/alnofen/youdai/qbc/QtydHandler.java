/*
 * Dispatches result messages for a QtydActivity. Codes 9999 and 110025 hide the loading dialog
 * before their own action, and any other code is offered to the pub handler first, then shown as
 * lookup text or msg.obj. There is no try block here, unlike the fragment variants, so an
 * exception propagates out of handleMessage.
 */
package com.alnofen.youdai.qbc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.constants.JavaCodeConstants;
import com.alnofen.youdai.qbi.PubHandler;
import com.alnofen.youdai.util.Utils;

public class QtydHandler extends Handler {
	
	protected QtydActivity activity;
	protected Message message;
	protected String text;

	protected PubHandler pubHandler;
	
	public QtydHandler(QtydActivity activity,PubHandler pubHandler){
		this.activity = activity;
		this.pubHandler = pubHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// The last handled message stays in this field after the method returns.
		this.message = msg;
		LogX.log("handleMessage", String.valueOf(this.message.what));
		
		switch (message.what) {
		case 9999:
		case 110025:
			activity.hiddenLoadingDialog();
		break;
	}
	switch (message.what) {
		case 9999:{
			Utils.showToast(activity, "系统繁忙，稍后再试...");
		}break;
		case 110025:{
			UserFacade.getInstance().logout();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}break;
		default:{
			if(!pubHandler.handle(activity, message)){
				String msgText = JavaCodeConstants.getCodeMessage(String.valueOf(message.what));
				if(msgText != null && !msgText.equals("")){
					Utils.showToast(activity, msgText);
				}else if(msg.obj != null){
					Utils.showToast(activity, msg.obj.toString());
				}
			}
		}break;
	}
	}
	
}

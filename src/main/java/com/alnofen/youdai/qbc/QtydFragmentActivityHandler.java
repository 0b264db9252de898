/*
 * Main-thread handler that turns resolver result codes into UI actions for a fragment activity.
 * Codes 9999 and 110025 first hide the loading dialog; 9999 then shows a busy toast and 110025
 * logs out and opens the login screen. Every other code goes to the pub handler, then to a
 * code-to-text lookup, then to msg.obj.
 */
package com.alnofen.youdai.qbc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.constants.JavaCodeConstants;
import com.alnofen.youdai.qbi.PubFragmentActivityHandler;
import com.alnofen.youdai.util.Utils;

@Deprecated
public class QtydFragmentActivityHandler extends Handler {
	
	protected QtydFragmentActivity activity;
	protected Message message;

	public PubFragmentActivityHandler pubHandler;
	
	public QtydFragmentActivityHandler(QtydFragmentActivity activity,PubFragmentActivityHandler pubHandler){
		this.activity = activity;
		this.pubHandler = pubHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
		this.message = msg;
		// Logs what and obj before dispatch; a null obj is logged as an empty string.
		LogX.log("message.what", String.valueOf(message.what));
		LogX.log("message.obj", message.obj==null?"":message.obj.toString());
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
				// A false return passes the message on; a null or empty lookup text falls back to
				// obj, and nothing is shown when obj is null as well.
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
		}catch(Exception e){
		}
	}
	
}

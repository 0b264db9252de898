/*
 * Handles messages the same way as the fragment-activity handler, but for a fragment: toasts and
 * the login intent use the fragment's host activity, and caught exceptions are printed. Codes 9999
 * and 110025 first hide the fragment's loading dialog. Any other code is offered to the pub
 * handler and then to the code-text lookup.
 */
package com.alnofen.youdai.qbc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.constants.JavaCodeConstants;
import com.alnofen.youdai.qbi.PubFragmentHandler;
import com.alnofen.youdai.util.Utils;

public class QtydFragmentHandler extends Handler {
	
	protected QtydFragment fragment;
	protected Message message;

	protected PubFragmentHandler pubHandler;
	
	public QtydFragmentHandler(QtydFragment fragment,PubFragmentHandler pubHandler){
		this.fragment = fragment;
		this.pubHandler = pubHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
		this.message = msg;
		LogX.log("message.what", String.valueOf(message.what));
		LogX.log("message.obj", message.obj==null?"":message.obj.toString());
		switch (message.what) {
			case 9999:
			case 110025:
				fragment.hiddenLoadingDialog();
			break;
		}
		switch (message.what) {
			case 9999:{
				Utils.showToast(fragment.getActivity(), "系统繁忙，稍后再试...");
			}break;
			case 110025:{
				UserFacade.getInstance().logout();
				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.getActivity().startActivity(intent);
			}break;
			default:{
				// Unclaimed codes show the lookup text if it is non-empty, otherwise msg.obj; with
				// both missing, nothing is shown.
				if(!pubHandler.handle(fragment, message)){
					String msgText = JavaCodeConstants.getCodeMessage(String.valueOf(message.what));
					if(msgText != null && !msgText.equals("")){
						Utils.showToast(fragment.getActivity(), msgText);
					}else if(msg.obj != null){
						Utils.showToast(fragment.getActivity(), msg.obj.toString());
					}
				}
			}break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}

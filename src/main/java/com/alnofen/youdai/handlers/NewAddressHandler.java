/*
 * On 2060, records that the user now has an address and closes NewAddressActivity; other codes
 * return false.
 */
package com.alnofen.youdai.handlers;

import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.activity.NewAddressActivity;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;

public class NewAddressHandler implements PubHandler {
	
	private NewAddressActivity newAddressActivity;

	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		boolean flag = true;
		// The cast runs outside the try block, so a different activity type throws out of
		// handleMessage.
		newAddressActivity = (NewAddressActivity) activity;

		try {
			switch (msg.what) {
			case 2060:
				// The flag is set before finish(); AddressListHandler sets it back to "0" when a
				// loaded list is empty.
				UserFacade.getInstance().getUserEntity().address_exists = "1";
				newAddressActivity.finish();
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

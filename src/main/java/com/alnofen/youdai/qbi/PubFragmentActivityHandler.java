package com.alnofen.youdai.qbi;

import android.os.Message;

import com.alnofen.youdai.qbc.QtydFragmentActivity;

/**
 * Screen-specific message handling for QtydFragmentActivityHandler; returns false for messages it
 * does not take.
 */
public interface PubFragmentActivityHandler {

	boolean handleMessage(QtydFragmentActivity activity, Message msg);

	default boolean handle(QtydFragmentActivity activity, Message msg) {
		return handleMessage(activity, msg);
	}
}

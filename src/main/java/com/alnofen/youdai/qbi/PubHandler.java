package com.alnofen.youdai.qbi;

import android.os.Message;

import com.alnofen.youdai.qbc.QtydActivity;

/**
 * Screen-specific message handling for QtydHandler; returns false for messages it does not take.
 */
public interface PubHandler {

	boolean handleMessage(QtydActivity activity, Message msg);

	default boolean handle(QtydActivity activity, Message msg) {
		return handleMessage(activity, msg);
	}
}

package com.alnofen.youdai.qbi;

import android.os.Message;

import com.alnofen.youdai.qbc.QtydFragment;

/**
 * Screen-specific message handling for QtydFragmentHandler; returns false for messages it does
 * not take.
 */
public interface PubFragmentHandler {

	boolean handle(QtydFragment fragment, Message msg);
}

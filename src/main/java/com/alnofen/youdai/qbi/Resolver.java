package com.alnofen.youdai.qbi;

/**
 * Turns the reply text of a WebAction call into messages for a screen's handler. dataTag is the
 * index the screen passed with the call.
 */
public interface Resolver {

	void handle(String text, int dataTag);
}

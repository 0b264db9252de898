package com.alnofen.youdai.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts shown for the server's session and maintenance codes; "" for any other code, so the
 * server's own msg is shown.
 */
public class JavaCodeConstants {

	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("9999", "系统繁忙，稍后再试...");
		MESSAGES.put("110019", "账号在其它设备上登录，请注意账号安全");
		MESSAGES.put("110025", "登录失效，请重新登陆");
		MESSAGES.put("110026", "通行证编号错误或未登录");
		MESSAGES.put("999999", "服务器正在维护中...");
	}

	public static String getCodeMessage(String code) {
		String text = MESSAGES.get(code);
		return text == null ? "" : text;
	}
}

package com.ralbenex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers.
 */
public class StringUtil {

	private static final StringUtil instance = new StringUtil();

	public static StringUtil getInstance() {
		return instance;
	}

	/** True for null, "" and blank text. */
	public boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** URL-encodes the text as UTF-8 ("" for null). */
	public String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}

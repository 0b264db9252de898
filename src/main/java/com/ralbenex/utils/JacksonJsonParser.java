package com.ralbenex.utils;

import com.google.gson.Gson;

/**
 * Turns JSON text into an object of the given class.
 */
public class JacksonJsonParser {

	public static <T> T parseJSON(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}

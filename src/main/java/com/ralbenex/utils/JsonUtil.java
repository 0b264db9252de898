package com.ralbenex.utils;

import org.json.JSONObject;

/**
 * Null-safe JSONObject getters: a missing key or a value of the wrong kind gives the default.
 */
public class JsonUtil {

	private static final JsonUtil instance = new JsonUtil();

	public static JsonUtil getInstance() {
		return instance;
	}

	public String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public String getString(JSONObject json, String key, String def) {
		return json == null || json.isNull(key) ? def : json.optString(key, def);
	}

	/** Like getString, but an empty value also gives the default. */
	public String getStringOrDefault(JSONObject json, String key, String def) {
		String s = getString(json, key, def);
		return s.length() == 0 ? def : s;
	}

	public int getInt(JSONObject json, String key, int def) {
		return json == null ? def : json.optInt(key, def);
	}

	public long getLong(JSONObject json, String key, long def) {
		return json == null ? def : json.optLong(key, def);
	}

	public float getFloat(JSONObject json, String key, float def) {
		return json == null ? def : (float) json.optDouble(key, def);
	}
}

// Stand-in for the LianLian (yintong) pay SDK (com.yintong.pay.utils.BaseHelper), not on Maven Central.
package com.yintong.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    /** string2JSON under the name the app calls it by: the pay result string as JSON, empty if unreadable. */
    public static JSONObject a(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}

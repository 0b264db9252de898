package com.alnofen.youdai.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the parts out of a reply {"response":{"info":{code, msg, ...},"content":{...}}}. The
 * several names of each accessor are the ones the screens were written with.
 */
public class NetBeanUtils {

    public static JSONObject getResponse(String text) throws JSONException {
        return getInfo(text);
    }

    /** response.info */
    public static JSONObject getInfo(String text) throws JSONException {
        return new JSONObject(text).getJSONObject("response").getJSONObject("info");
    }

    /** response.content */
    public static JSONObject getContent(String text) throws JSONException {
        return new JSONObject(text).getJSONObject("response").getJSONObject("content");
    }

    public static JSONObject getResponseObject(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject parseResult(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject getHeadJson(String text) throws JSONException {
        return getInfo(text);
    }

    /** The msg of a failed reply (code != 0 means no reply); the server-error text when it has none. */
    public static String getFailMsg(int code, String text) {
        if (code == 0 && text != null) {
            try {
                return getInfo(text).getString("msg");
            } catch (JSONException e) {
                // falls through to the generic text
            }
        }
        return "服务器异常，请稍后再试试";
    }

    public static JSONObject getInfoObject(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject parseError(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject getErrorObject(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject parseJson(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject toJsonObject(String text) throws JSONException {
        return getInfo(text);
    }

    public static JSONObject parseData(String text) throws JSONException {
        return getContent(text);
    }

    public static JSONObject getDataObject(String text) throws JSONException {
        return getContent(text);
    }

    public static JSONObject getData(String text) throws JSONException {
        return getContent(text);
    }

    public static JSONObject getResJson(String text) throws JSONException {
        return getContent(text);
    }
}

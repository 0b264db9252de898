package com.alnofen.youdai.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared poster for the WebAction calls that do not go through their own BaseApi: same envelope,
 * sign and session handling as BaseApi.
 */
public class HttpClient extends BaseApi {

    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * A null params map is sent as an empty content (plus the access id).
     */
    @Override
    public String sendRequest(String action, Map<String, Object> params) throws Exception {
        return (String) super.sendRequest(action, params == null ? new LinkedHashMap<String, Object>() : params);
    }

    /**
     * The service name is the map's "action" entry; the other entries are the content.
     */
    public String sendRequest(LinkedHashMap<String, Object> params) throws Exception {
        Map<String, Object> content = new LinkedHashMap<String, Object>(params);
        Object action = content.remove("action");
        return sendRequest(action == null ? "" : action.toString(), content);
    }

    public String sendUploadImage(Map<String, String> fields, byte[] data) {
        return (String) upload(fields, data);
    }
}

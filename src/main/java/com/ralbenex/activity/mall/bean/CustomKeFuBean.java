/*
 * Holds the contact details of the user's service agent. resolver reads them from one JSON object
 * reply and overwrites all five fields at once; the getters then return them.
 */
package com.ralbenex.activity.mall.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONObject;

/**
 * The VIP customer's own service agent (vipcustom_serviceinfo).
 */
public class CustomKeFuBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    /**
     * Each field starts as an empty string, so every getter returns a non-null value even before
     * the first reply arrives.
     */
    private String name = "";
    private String phone = "";
    private String qq = "";
    private String weixin = "";
    private String imageUrl = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        // Each call writes all fields. optString gives "" for a missing key, so a key absent from
        // a later reply clears the earlier value instead of keeping it.
        JSONObject content = (JSONObject) data;
        name = content.optString("name");
        phone = content.optString("phone");
        qq = content.optString("qq");
        weixin = content.optString("weixin");
        imageUrl = content.optString("image_url");
    }
}

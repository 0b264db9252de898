/*
 * Holds the home screen's data, filled from two different replies by resolver. For
 * "article_indexAdvertList" it keeps only the first advert, together with the server time. For
 * "borrow_indexinfforapphome" it keeps the investment and safety totals. Each reply updates only
 * its own fields, so the two can arrive in any order.
 */
package com.ralbenex.activity.main.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen model: the advert of article_indexAdvertList and the totals of
 * borrow_indexinfforapphome.
 */
public class HomeFragmentBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until an advert reply with at least one entry arrives.
     */
    private Advert advert = null;
    /**
     * The totals stay as the server's strings; "0" shows until a totals reply arrives.
     */
    private String investTotal = "0";
    private String safeTotal = "0";

    /** The first advert of the last reply, or null when it had none. */
    public Advert getAdvert() {
        return advert;
    }

    public String getInvestTotal() {
        return investTotal;
    }

    public String getSafeTotal() {
        return safeTotal;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        // data must be a JSONObject; anything else throws ClassCastException.
        JSONObject content = (JSONObject) data;
        // Method names are compared ignoring case; any other method leaves every field unchanged.
        if ("article_indexAdvertList".equalsIgnoreCase(method)) {
            // Cleared first, so a reply with an empty or missing list removes the earlier advert.
            advert = null;
            JSONArray array = content.optJSONArray("advert_list");
            if (array != null && array.length() > 0) {
                // A missing "advert_info" throws before the new Advert is assigned, so advert
                // stays null.
                JSONObject info = array.getJSONObject(0).getJSONObject("advert_info");
                advert = new Advert();
                advert.imageUrl = info.optString("img_url", "");
                advert.linkUrl = info.optString("link_url", "");
                advert.beginTime = info.optString("begin_time", "");
                advert.endTime = info.optString("end_time", "");
                // server_time comes from the reply's top level, not from advert_info. The caller
                // can compare it with beginTime and endTime using the server's clock.
                advert.serverTime = content.optString("server_time", "");
            }
        } else if ("borrow_indexinfforapphome".equalsIgnoreCase(method)) {
            // A missing field falls back to "0", not to the previous value.
            investTotal = content.optString("invest_total", "0");
            safeTotal = content.optString("safe_total", "0");
        }
    }

    /** Times are seconds, as strings. */
    public static class Advert {
        /**
         * Package-private so resolver can fill them directly; each field is "" when its key was
         * missing.
         */
        String imageUrl, linkUrl, beginTime, endTime, serverTime;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getServerTime() {
            return serverTime;
        }
    }
}

/*
 * Holds one tender made for a VIP reservation. The constructor reads it once from a borrow_info
 * JSON object, and only getters follow. All values stay as the server's strings.
 */
package com.ralbenex.activity.mall.bean.detailbean;

import org.json.JSONObject;

/**
 * One tender made for a VIP reservation.
 */
public class CustomMyDataBean {

    private String borrowId;
    private String borrowName;
    private String apr;
    private String account;
    private String borrowDays;

    /**
     * optString returns "" for any missing key, so none of these fields is ever null after
     * construction.
     */
    public CustomMyDataBean(JSONObject info) {
        borrowId = info.optString("borrow_id");
        borrowName = info.optString("borrow_name");
        apr = info.optString("apr");
        account = info.optString("account");
        borrowDays = info.optString("borrow_days");
    }

    public String getBorrowId() {
        return borrowId;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public String getApr() {
        return apr;
    }

    public String getAccount() {
        return account;
    }

    public String getBorrowDays() {
        return borrowDays;
    }
}

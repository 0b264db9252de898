/*
 * Holds one bank card record filled from a JSON object by valueOf, including a nested BankBean
 * with the bank's details. valueOf reads the four required card fields in order and uses "N" for a
 * missing is_verified or safe_card. It then parses the nested "bank_detail" object into the
 * existing BankBean, or into a new one. isUpdating asks that BankBean about the card's
 * bank_channel, so its answer depends on bank_detail having been parsed or set first.
 */
package com.alnofen.youdai.bean;

import com.alnofen.youdai.beans.BankBean;
import com.alnofen.youdai.qbc.QtydBean;

import org.json.JSONObject;

public class BankInfoBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private String card_id;
    /**
     * 银行账户信息
     */
    private BankBean bank_detail = null;

    private String bank_account;

    private String bank_code;

    private String is_verified;

    private String add_time;

    private String safe_card;

    /**
     * valueOf never reads this field, so it stays empty unless setBank_channel is called;
     * isUpdating passes it to BankBean as is.
     */
    private String bank_channel = "";

    /**
     * 是否处于升级状态
     */
    private boolean updating = false;

    /**
     * 银行卡升级状态
     */
    public boolean isUpdating() {
        // The result is recomputed on each call and stored in updating, so the field only reflects
        // the last call; with no bank_detail the answer is false.
        if (this.bank_detail == null) {
            updating = false;
        } else {
            updating = bank_detail.isUpdating(bank_channel);
        }
        return updating;
    }

    public String getBank_channel() {
        return bank_channel;
    }

    public void setBank_channel(String bank_channel) {
        this.bank_channel = bank_channel;
    }

    public String getCard_id() {
        return card_id;
    }

    public BankBean getBank_detail() {
        return bank_detail;
    }

    public void setBank_detail(BankBean bank_detail) {
        this.bank_detail = bank_detail;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSafe_card() {
        return safe_card;
    }

    public void setSafe_card(String safe_card) {
        this.safe_card = safe_card;
    }

    @Override
    public void valueOf(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, so a missing card_id, bank_code, bank_account
            // or add_time stops parsing at that key, and later fields keep their previous values.
            this.card_id = jsonObject.getString("card_id");
            this.bank_code = jsonObject.getString("bank_code");
            this.bank_account = jsonObject.getString("bank_account");
            this.add_time = jsonObject.getString("add_time");
            // is_verified and safe_card are optional keys; when absent each is set to "N" rather
            // than left null.
            if (jsonObject.has("is_verified")) {
                this.is_verified = jsonObject.getString("is_verified");
            } else {
                this.is_verified = "N";
            }

            if (jsonObject.has("safe_card")) {
                this.safe_card = jsonObject.getString("safe_card");
            } else {
                this.safe_card = "N";
            }

            // A BankBean already set through setBank_detail is filled in place rather than
            // replaced.
            if (this.bank_detail == null) {
                this.bank_detail = new BankBean();
            }
            // If "bank_detail" is missing or is not an object, getJSONObject throws after the
            // BankBean was created, so bank_detail is non-null but not filled from this JSON.
            this.bank_detail.valueOf(jsonObject.getJSONObject("bank_detail"));
        } catch (Exception e) {
            // incomplete data is ignored; fields read so far are kept
        }
    }

}

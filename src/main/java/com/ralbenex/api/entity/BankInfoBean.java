/*
 * Bank card bean filled from an org.json object by valueOf, with getters and setters for each
 * field. valueOf reads all card fields first, then assigns them, then fills a nested BankBean
 * detail. isUpdating asks that detail whether the card's channel is being updated and stores the
 * answer in updating.
 */
package com.ralbenex.api.entity;

import com.alnofen.youdai.beans.BankBean;
import com.alnofen.youdai.qbc.QtydBean;

import org.json.JSONObject;

public class BankInfoBean extends QtydBean {

	private static final long serialVersionUID = 1L;
	private String card_id;
	private String bank_account;
	private String bank_code;
	private String add_time;
	private String is_verified;
	private String safe_card;
	private BankBean bank_detail=null;
	/**
	 * Starts empty and is never set by valueOf, so isUpdating passes "" unless setBank_channel was
	 * called.
	 */
	private String bank_channel="";
	private boolean updating=false;//银行卡更新中

	/**
	 * Recomputed on each call; returns false when no detail has been loaded.
	 */
	public boolean isUpdating() {
		if(bank_detail == null){
			updating = false;
		}else{
			updating=bank_detail.isUpdating(bank_channel);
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
		this.bank_detail = bank_detail;}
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
	public String getIs_verified(){
		return is_verified;
	}
	public void setIs_verified(String is_verified){
		this.is_verified=is_verified;
	}
	public String getAdd_time(){
		return add_time;
	}
	public void setAdd_time(String add_time){
		this.add_time=add_time;
	}
	public String getSafe_card() {
		return safe_card;
	}
	public void setSafe_card(String safe_card) {
		this.safe_card = safe_card;
	}
	@Override
	public void valueOf(JSONObject json) {
		try {
			// A missing card_id, bank_code, bank_account, add_time or bank_detail makes the getter
			// throw, and the catch below rewraps it.
			String newCardId=json.getString("card_id");
			String newBankCode=json.getString("bank_code");
			String newBankAccount=json.getString("bank_account");
			String newAddTime=json.getString("add_time");
			String newIsVerified;
			// Optional flags default to "N" when absent, and safe_card below does the same.
			if(json.has("is_verified")){
				newIsVerified=json.getString("is_verified");
			}else{
				newIsVerified="N";
			}
			String newSafeCard;
			if(json.has("safe_card")){
				newSafeCard=json.getString("safe_card");
			}else{
				newSafeCard="N";
			}
			JSONObject detailJson=json.getJSONObject("bank_detail");
			// Assignment starts only after every read succeeded, so a missing key leaves the old
			// values intact.
			this.card_id=newCardId;
			this.bank_code=newBankCode;
			this.bank_account=newBankAccount;
			this.add_time=newAddTime;
			this.is_verified=newIsVerified;
			this.safe_card=newSafeCard;
			// An existing detail object is refilled in place rather than replaced; if its valueOf
			// fails, the card fields above are already updated.
			if(bank_detail == null){
				bank_detail = new BankBean();
			}
			bank_detail.valueOf(detailJson);
		} catch (Exception e) {
			// Every failure, JSON or otherwise, surfaces as IllegalArgumentException carrying the
			// cause.
			throw new IllegalArgumentException(e);
		}
	}

}

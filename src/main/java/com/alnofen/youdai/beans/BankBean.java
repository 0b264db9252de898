/*
 * Holds one bank's settings as strings, filled from a JSON object by valueOf and read back through
 * plain getters and setters. Every field starts as an empty string, so getters return "" rather
 * than null until a value is set. valueOf is the only path that fills fields from JSON, and
 * safe_card is set only through its setter.
 */
package com.alnofen.youdai.beans;

import com.alnofen.youdai.qbc.QtydBean;

import org.json.JSONObject;

/**
 * @ClassName:BankBean.java
 * @Description:银行
 */
public class BankBean extends QtydBean {
	private static final long serialVersionUID = 1L;

	private String bank_id = "";// 银行id
	private String bank_name = "";// 银行名称
	private String bank_code = "";// 银行代号
	/**
	 * Flag fields like this one keep the raw code strings from the JSON; nothing here converts
	 * them to booleans, so they must be compared as text.
	 */
	private String quick_pay = "";// 是否支持快捷0否1是
	private String status = "";// 状态0不可用1可用2维护
	private String update_start_time = "";// 银行维护开始时间
	private String update_end_time = "";// 银行维护结束时间
	private String cash_apply = "";// 是否支持提现申请0否1是
	/**
	 * The three limit fields are stored as received text; any numeric parsing is left to whoever
	 * reads the getter.
	 */
	private String first_pay = "";// 首次充值限额
	private String each_pay = "";// 单笔充值限额
	private String daily_pay = "";// 日充值限额
	private String bank_channel = "";// 渠道0网贷1新浪
	private String online_pay = "";// 是否支持网银0否1是
	private String bank_bind = "";// 是否不需要绑卡0否1是
	private String orderby = "";// 排序
	private String undetermined = "";// 是否未定0否1是
	private String description = "";// 备注
	/**
	 * Not read by valueOf, so it keeps its previous value (initially "") across a JSON refresh.
	 */
	private String safe_card = "";//卡号

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getQuick_pay() {
		return quick_pay;
	}

	public void setQuick_pay(String quick_pay) {
		this.quick_pay = quick_pay;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate_start_time() {
		return update_start_time;
	}

	public void setUpdate_start_time(String update_start_time) {
		this.update_start_time = update_start_time;
	}

	public String getUpdate_end_time() {
		return update_end_time;
	}

	public void setUpdate_end_time(String update_end_time) {
		this.update_end_time = update_end_time;
	}

	public String getCash_apply() {
		return cash_apply;
	}

	public void setCash_apply(String cash_apply) {
		this.cash_apply = cash_apply;
	}

	public String getFirst_pay() {
		return first_pay;
	}

	public void setFirst_pay(String first_pay) {
		this.first_pay = first_pay;
	}

	public String getEach_pay() {
		return each_pay;
	}

	public void setEach_pay(String each_pay) {
		this.each_pay = each_pay;
	}

	public String getDaily_pay() {
		return daily_pay;
	}

	public void setDaily_pay(String daily_pay) {
		this.daily_pay = daily_pay;
	}

	public String getBank_channel() {
		return bank_channel;
	}

	public void setBank_channel(String bank_channel) {
		this.bank_channel = bank_channel;
	}

	public String getOnline_pay() {
		return online_pay;
	}

	public void setOnline_pay(String online_pay) {
		this.online_pay = online_pay;
	}

	public String getBank_bind() {
		return bank_bind;
	}

	public void setBank_bind(String bank_bind) {
		this.bank_bind = bank_bind;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getUndetermined() {
		return undetermined;
	}

	public void setUndetermined(String undetermined) {
		this.undetermined = undetermined;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Overwrites fields in the order listed, one key per field. No key is optional, because
	 * JSONObject.getString throws when a key is absent.
	 */
	@Override
	public void valueOf(JSONObject json) {
		try {
			bank_id = json.getString("bank_id");
			bank_name = json.getString("bank_name");
			bank_code = json.getString("bank_code");
			quick_pay = json.getString("quick_pay");
			status = json.getString("status");
			update_start_time = json.getString("update_start_time");
			update_end_time = json.getString("update_end_time");
			cash_apply = json.getString("cash_apply");
			first_pay = json.getString("first_pay");
			each_pay = json.getString("each_pay");
			daily_pay = json.getString("daily_pay");
			bank_channel = json.getString("bank_channel");
			online_pay = json.getString("online_pay");
			bank_bind = json.getString("bank_bind");
			orderby = json.getString("orderby");
			undetermined = json.getString("undetermined");
			description = json.getString("description");

		} catch (Exception e) {
			// A failure is only printed. Fields assigned before the failing key keep their new
			// values and the rest keep their old ones: if "status" is missing, bank_id through
			// quick_pay are updated while status and every later field stay unchanged, and the
			// caller is not told.
			e.printStackTrace();
		}
	}

	public boolean isUpdating(String systemDate){
		return false;
	}

	public String getSafe_card() {
		return safe_card;
	}

	public void setSafe_card(String safe_card) {
		this.safe_card = safe_card;
	}
}

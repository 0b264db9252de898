/*
 * Parses account-home and user-home JSON responses into display strings for a personal-centre
 * screen, choosing what to read by the request code given to resolver. It extends the QtydBean
 * from the base library package rather than the app package used by the sibling beans.
 */
package com.alnofen.youdai.beans;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonFragmentBean extends QtydBean {

	private String accounttotal ="";
	private String usermoney ="";
	private String interesttotal ="";
	private String accountall="";
	
	private String waitcapital ="";
	private String waitinterest="";
	private String userlevel ="";
	
	public String getUserlevel() {
		return userlevel;
	}
	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}
	public String getAccounttotal() {
		return accounttotal;
	}
	public void setAccounttotal(String accounttotal) {
		this.accounttotal = accounttotal;
	}
	
	public String getInteresttotal() {
		return interesttotal;
	}
	public void setInteresttotal(String interesttotal) {
		this.interesttotal = interesttotal;
	}
	public String getAccountall() {
		return accountall;
	}
	public void setAccountall(String accountall) {
		this.accountall = accountall;
	}
	
	public String getWaitcapital() {
		return waitcapital;
	}
	public void setWaitcapital(String waitcapital) {
		this.waitcapital = waitcapital;
	}
	public String getWaitinterest() {
		return waitinterest;
	}
	public void setWaitinterest(String waitinterest) {
		this.waitinterest = waitinterest;
	}
	public String getUsermoney() {
		return usermoney;
	}
	public void setUsermoney(String usermoney) {
		this.usermoney = usermoney;
	}
	
	
	

	/**
	 * The code is compared case-insensitively, so a null code throws; an unrecognised code leaves
	 * every field as it was.
	 */
	@Override
	public void resolver(Object jsonObj, String code) throws Exception {
		if (code.equalsIgnoreCase("account_home")) {
			// Assumes jsonObj is a JSONObject. Both nested objects must exist or getJSONObject
			// throws, and since the exception propagates, setters that ran before a missing key
			// keep their new values.
			JSONObject jb = (JSONObject) jsonObj;
			JSONObject jb_account = jb.getJSONObject("account_info");
			JSONObject jb_interest = jb.getJSONObject("interest_info");
			// The names cross: accountall gets account_total while accounttotal gets
			// account_sinapay.
			setAccountall(jb_account.getString("account_total"));
			setAccounttotal(jb_account.getString("account_sinapay"));
			setInteresttotal(jb_interest.getString("interest_total"));
			
			setWaitcapital(jb_account.getString("waiting_capital"));
			setWaitinterest(jb_account.getString("waiting_interest"));
			setUsermoney(jb_account.getString("use_money"));

			
		}else if(code.equalsIgnoreCase("user_upbirthdayRemid")){
			// 生日提醒无需解析
		}else if(code.equalsIgnoreCase("puser_home")){
			JSONObject jb = (JSONObject) jsonObj;
			setUserlevel(jb.getString("user_level"));
		}
	}

	
}

/*
 * Holds state for a recharge screen: available and frozen balances as strings, the selected bank,
 * the list of banks, and flags tracking the SMS verification step. All state is set and read
 * through plain accessors; no method here changes one field based on another.
 */
package com.alnofen.youdai.beans;

import com.ralbenex.api.entity.BankEntity;
import com.alnofen.youdai.qbc.QtydBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:RechargeBean.java
 * @Description:充值
 */
public class RechargeBean extends QtydBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts null; getBankInfoBeanList creates and stores an empty ArrayList on first read, while
	 * bankInfoBean has no such default and may be returned as null.
	 */
	private List<BankEntity.BankInfoEntity> bankInfoBeanList = null;
	private BankEntity.BankInfoEntity bankInfoBean = null;

	private String available_money = "";
	private String sinapay_account = "";
	private String balance = "";
	private String freeze_money = "";
	/**
	 * Starts at 120; this class only stores it, so any countdown happens through calls to
	 * setSmsTimeCount.
	 */
	private int smsTimeCount = 120; // 短信发送倒计时
	private boolean openSmsSend=true;//是否开启短信发送
	private boolean hasSaveCard=false;//是否添加卡
	/**
	 * Empty until set; the flags around it all start false except openSmsSend, which starts true.
	 */
	private String  recordCode="";//返回记录号
	private boolean hasSendSms=false;//是否发送短信

    public BankEntity.BankInfoEntity getBankInfoBean() {
        return bankInfoBean;
    }

    public void setBankInfoBean(BankEntity.BankInfoEntity bankInfoBean) {
        this.bankInfoBean = bankInfoBean;
    }

    public String getSinapay_account() {
		return sinapay_account;
	}

	public void setSinapay_account(String sinapay_account) {
		this.sinapay_account = sinapay_account;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFreeze_money() {
		return freeze_money;
	}

	public void setFreeze_money(String freeze_money) {
		this.freeze_money = freeze_money;
	}

	public String getAvailable_money() {
		return available_money;
	}

	public void setAvailable_money(String available_money) {
		this.available_money = available_money;
	}

	public int getSmsTimeCount() {
		return smsTimeCount;
	}

	public void setSmsTimeCount(int smsTimeCount) {
		this.smsTimeCount = smsTimeCount;
	}

	public boolean isOpenSmsSend() {
		return openSmsSend;
	}

	public void setOpenSmsSend(boolean openSmsSend) {
		this.openSmsSend = openSmsSend;
	}

	public boolean isHasSaveCard() {
		return hasSaveCard;
	}

	public void setHasSaveCard(boolean hasSaveCard) {
		this.hasSaveCard = hasSaveCard;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public boolean isHasSendSms() {
		return hasSendSms;
	}

	public void setHasSendSms(boolean hasSendSms) {
		this.hasSendSms = hasSendSms;
	}

	public List<BankEntity.BankInfoEntity> getBankInfoBeanList() {
		if (bankInfoBeanList == null){
			bankInfoBeanList = new ArrayList<BankEntity.BankInfoEntity>();
        }
		return bankInfoBeanList;
	}

	public void setBankInfoBeanList(List<BankEntity.BankInfoEntity> bankInfoBeanList) {
		this.bankInfoBeanList = bankInfoBeanList;
	}

	/**
	 * Static accessor for the constant above; it always returns 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

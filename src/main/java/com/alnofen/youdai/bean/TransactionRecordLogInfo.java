/*
 * Immutable fund-log row with account type, add time, money and status, all kept as the strings
 * received.
 */
package com.alnofen.youdai.bean;

/** 资金记录一行(account_loglist 的 log_info): account_type, addtime(秒), money, reward, status. */
public class TransactionRecordLogInfo {

    private final String account_type;
    private final String addtime;
    private final String money;
    private final String status;

    /**
     * Values are stored unchecked, and addtime is kept as text rather than turned into a date
     * here.
     */
    public TransactionRecordLogInfo(String account_type, String addtime, String money, String reward, String status) {
        this.account_type = account_type;
        this.addtime = addtime;
        this.money = money;
        this.status = status;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Serializable value holder for one reward entry: id, amount, validity and tender amount, plus
 * noString, all stored by the constructor. getMoney formats the amount through DataUtil, while
 * getInvestShowText appends the unit to the raw amount string.
 */
package com.alnofen.youdai.bean;

import com.alnofen.youdai.util.DataUtil;

import java.io.Serializable;

public class CommonRewardInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;// hongbaoid
    private String money;// 金钱
    private String timeout;// 有效时间
    private String noString;
    private String tender_money;

    public String getTender_money() {
        return tender_money;
    }

    public void setTender_money(String tender_money) {
        this.tender_money = tender_money;
    }

    /**
     * Static accessor exposing the serialization id; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getNoString() {
        return noString;
    }

    public void setNoString(String noString) {
        this.noString = noString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Formatted through DataUtil.formatMoney. getInvestShowText uses the raw value, so the two outputs can
     * differ.
     */
    public String getMoney() {
        return DataUtil.formatMoney(money);
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * Declaring this constructor removes the implicit no-arg one, so each instance gets all five
     * values up front; null arguments are stored unchanged.
     */
    public CommonRewardInfoBean(String id, String money, String timeout,
                                String noString, String tender_money) {
        super();
        this.id = id;
        this.money = money;
        this.timeout = timeout;
        this.noString = noString;
        this.tender_money = tender_money;
    }

    public String getInvestShowText() {
        // String concatenation turns a null money into "null", so an unset amount yields "null元 ";
        // the trailing space is part of the result.
        return money + "元 ";
    }

}

/*
 * Carries one repayment's fields as parsed from a repayment_info object: ids, loan name, capital
 * and interest amounts, payment status, repayment time and stage numbers.
 */
package com.ralbenex.activity.home.bean.detailbean;

import java.io.Serializable;

public class RepaymentInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These defaults match the fallbacks RepayScheduleBean passes when a field is missing, so an
     * entry built without a value reads the same as one parsed without it.
     */
    private int borrowId = 0;
    private String borrowName = "";
    private int tenderId = 0;

    private float capital = 0;
    private float interest = 0;

    /**
     * Kept as a string rather than a number, so comparisons against it must use string values such
     * as "0".
     */
    private String payStatus = "0";
    /**
     * DateCalendarUtil reads this value to derive year, month and day, so it decides which day
     * group the entry joins and where that group sits in the list.
     */
    private long repayTime = 0;

    private int currentStage = 0;
    private int totalStage = 0;

    public int getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public int getTenderId() {
        return tenderId;
    }

    public void setTenderId(int tenderId) {
        this.tenderId = tenderId;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public float getCapital() {
        return capital;
    }

    public void setCapital(float capital) {
        this.capital = capital;
    }

    public float getInterest() {
        return interest;
    }

    public void setInterest(float interest) {
        this.interest = interest;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public long getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(long repayTime) {
        this.repayTime = repayTime;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public int getTotalStage() {
        return totalStage;
    }

    public void setTotalStage(int totalStage) {
        this.totalStage = totalStage;
    }

}

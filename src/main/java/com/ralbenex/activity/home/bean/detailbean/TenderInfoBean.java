/*
 * Holds one tender's ids, loan name, status and stage numbers, together with a list of its
 * repayments of the same type that RepayScheduleBean fills.
 */
package com.ralbenex.activity.home.bean.detailbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TenderInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int borrowId = 0;
    private int tenderId = 0;

    private String borrowName = "";
    /**
     * Status here is a free string that defaults to empty, unlike payStatus in the repayment type,
     * which defaults to "0".
     */
    private String status = "";

    private int currentStage = 0;
    private int totalStage = 0;

    private List<RepaymentInfoBean> repayments = null;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * The repayment list is created on first access, so callers can add to it at once; a null
     * passed to the setter is replaced by an empty list on the next get.
     */
    public List<RepaymentInfoBean> getRepayments() {

        if (repayments == null)
            repayments = new ArrayList<RepaymentInfoBean>();

        return repayments;
    }

    public void setRepayments(List<RepaymentInfoBean> repayments) {
        this.repayments = repayments;
    }

}

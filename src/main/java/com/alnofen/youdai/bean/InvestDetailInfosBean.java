/*
 * Immutable repayment-plan period keeping the server's strings unchanged. InvestDetailInfosAdapter
 * formats repay_time as a date and shows the rest as given.
 */
package com.alnofen.youdai.bean;

/** 回款计划一期(borrow_tenderdetail 的 plan_info): repay_money, repay_time(秒), repay_type, sn. */
public class InvestDetailInfosBean {

    private final String repay_money;
    private final String repay_time;
    private final String repay_type;
    private final String sn;

    /**
     * The argument order is money, time, type, sn. Swapping two strings still compiles, so callers
     * must keep this order.
     */
    public InvestDetailInfosBean(String repay_money, String repay_time, String repay_type, String sn) {
        this.repay_money = repay_money;
        this.repay_time = repay_time;
        this.repay_type = repay_type;
        this.sn = sn;
    }

    public String getRepay_money() {
        return repay_money;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public String getRepay_type() {
        return repay_type;
    }

    public String getSn() {
        return sn;
    }
}

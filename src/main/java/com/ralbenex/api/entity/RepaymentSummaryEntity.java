/*
 * Carries summary repayment totals as Strings, alongside an Integer server timestamp.
 */
package com.ralbenex.api.entity;

public class RepaymentSummaryEntity {

    public Integer server_time;
    public String revenue;
    public String total_repayment;

}

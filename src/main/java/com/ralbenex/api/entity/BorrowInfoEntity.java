/*
 * Loan product record shared by several list payloads and compared by id only. Fields are public
 * and mostly strings; publish_time is a Long.
 */
package com.ralbenex.api.entity;

public class BorrowInfoEntity{
    public String id;
    public LoanPeriodEntity loan_period;
    public String new_hand;
    public String invest_minimum;
    public String invest_balance;
    public String repay_time;
    public Integer borrow_type;
    public String apr_add;
    public String borrow_name;
    public String thumbnails;
    public String operate;
    public String invent_percent;
    public String loan_amount;
    public String real_state;
    public String apr;
    public Long publish_time;

    /**
     * Records with the same id are equal whatever else differs, e.g. id "12" with apr "8" equals
     * id "12" with apr "9"; a record with a null id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BorrowInfoEntity)) return false;
        BorrowInfoEntity entity = (BorrowInfoEntity) o;
        return id != null && id.equals(entity.id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, and such records are never equal to
        // another instance.
        return id != null ? id.hashCode() : 0;
    }

    public static class LoanPeriodEntity{
        public String num;
        public String unit;
    }

    public String user_id;

    public String full_time;

    public String invest_user_ids;

}

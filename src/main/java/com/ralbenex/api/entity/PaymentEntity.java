/*
 * Repayment list in which each item wraps a RepaymentInfoEntity, plus server time.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class PaymentEntity {
    public List<RepaymentListEntity> repayment_list;
    public class RepaymentListEntity {
        public RepaymentInfoEntity repayment_info;
    }
    /**
     * Numeric fields are boxed Integer and Float, so any may be null; capital is an Integer while
     * interest is a Float.
     */
    public class RepaymentInfoEntity {
        public Integer pay_status;
        public Integer borrow_id;
        public Integer total_stage;
        public Float interest;
        public Integer repay_time;
        public Integer current_stage;
        public Integer capital;
        public Integer tender_id;
        public String borrow_name;
    }
    public Integer server_time;
}

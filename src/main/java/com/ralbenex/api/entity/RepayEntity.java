/*
 * Holds a repayment snapshot: a server timestamp plus two lists, one of sign-in records and one of
 * repayment items, where each item wraps one info object a level down.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class RepayEntity {

    public Integer server_time;
    public List<InsignListItemEntity> insign_list;
    public List<RepaymentListItemEntity> repayment_list;

    /**
     * These are non-static inner classes, so creating one with new needs an enclosing RepayEntity
     * instance; the same holds for the three classes below.
     */
    public class InsignListItemEntity {
        public InsignInfoEntity insign_info;
    }

    public class RepaymentListItemEntity {
        public RepaymentInfoEntity repayment_info;
    }

    public class InsignInfoEntity {
        public Long addtime;
        public Integer growth_value;
    }

    public class RepaymentInfoEntity {
        public Integer borrow_id;
        public String borrow_name;
        /**
         * capital and interest are primitive floats, so an unset value reads as 0.0 rather than
         * null, unlike the boxed fields around them.
         */
        public float capital;
        public Integer current_stage;
        public float interest;
        public Long repay_time;
        public Integer pay_status;
        public Integer tender_id;
        public Integer total_stage;
    }

}

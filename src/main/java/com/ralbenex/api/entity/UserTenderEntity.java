/*
 * Holds tender confirmation data: identifiers, amounts and user details as Strings, plus an
 * InterestEntity with capital, interest, total repayment and per-period DetailsEntity rows.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class UserTenderEntity {

    /**
     * tenderId is camelCase while the neighbouring fields are snake_case, so anything that matches
     * by field name must use tenderId exactly.
     */
    public String tenderId;
    public String borrow_id;
    public String borrow_name;
    public String repayment_style;
    public String tender_money;
    public String reward_id;
    public String coupon_id;
    public String coupon_value;
    public String reward_value;
    public String pay_money;
    public String card_id;
    public String user_name;
    public String real_name;
    public String apr_add;
    public String apr_add_money;

    public InterestEntity interest;

    public class InterestEntity {
        public String capital;
        public String interest;
        public List<DetailsEntity> details;
        public String repaymentAccount;
        /**
         * repaymentTime is a boxed Integer here and in DetailsEntity, unlike the Long timestamps
         * in several other entities.
         */
        public Integer repaymentTime;
    }

    public class DetailsEntity {
        public Integer repaymentTime;
        public String repaymentAccount;
        public String capital;
        public String interest;
    }

}

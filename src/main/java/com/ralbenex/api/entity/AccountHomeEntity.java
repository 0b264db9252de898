/*
 * Account home payload in three parts: balance figures, interest figures and a nested pay info
 * object. Every amount is kept as a String, so callers must parse before doing arithmetic.
 */
package com.ralbenex.api.entity;

public class AccountHomeEntity {
    public AccountInfoEntity account_info;
    public InterestInfoEntity interest_info;
    public SinaPayInfoEntity.InfoEntity sinapay_info;

    public static class AccountInfoEntity {
        /*账户总额*/
        public String total;
        /*账户余额*/
        public String use_money;
        public String all_reward;
        public String useful_reward;
        /*风险备用金*/
        public String risk_money;
        /*总投资金*/
        public String invest_total;
        /**
         * Pending capital, income and interest arrive as separate strings; nothing here sums them.
         */
        public String waiting_capital;
        public String waiting_income;
        public String waiting_interest;
        /*新浪可用余额*/
        public String account_sinapay;
        /*新浪货币基金*/
        public String account_total;
        /*冻结金额*/
        public String tender_freeze;
        /*不可用金额*/
        public String no_use_money;

        /**
         * Coupon counts are strings too, not integers.
         */
        public String useful_coupon_num;
        public String all_coupon_num;
    }

    /**
     * Interest breakdown parallel to the account fields, also string-valued.
     */
    public static class InterestInfoEntity{
        public String interest_total;
        public String interest_used_reward;
        public String interest_sinapay;
        public String interest_invested;
        public String interest_waiting;
    }
}

/*
 * Bank payload: available money, the current card and a flat list of cards, each card carrying a
 * detail record of bank capabilities and its update window. Unlike BankCardInfoEntity, bank_list
 * holds card records directly rather than wrapping each one.
 */
package com.ralbenex.api.entity;

import java.io.Serializable;
import java.util.List;

public class BankEntity implements Serializable {
    public String available_money;
    public BankInfoEntity bank_info;
    public List<BankInfoEntity> bank_list;

    /**
     * Non-static inner class, so Java code can only construct it through an enclosing BankEntity
     * instance.
     */
    public class BankInfoEntity implements Serializable {
        public String add_time;
        public String bank;
        public String card_id;
        public String account;
        public String safe_card;
        public BankDetailEntity bank_detail;
    }

    /**
     * Flags such as bank_bind, first_pay and quick_pay are Integers that stay null when absent,
     * while each_pay and cash_apply are strings.
     */
    public static class BankDetailEntity implements Serializable {
        public Integer orderby;
        public Integer status;
        public String bank_code;
        public String bank_name;
        public String bank_channel;
        public Integer bank_bind;
        public Integer first_pay;
        public Integer online_pay;
        public String cash_apply;

        public String update_start_time;
        public String update_end_time;
        public Integer daily_pay;
        public String each_pay;
        public Integer quick_pay;
        public String description;
        public Integer bank_id;
        public Integer undetermined;
    }
}

/*
 * Holds account info: one nested InfoEntity with balances kept as Strings, plus a list of bank
 * cards.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class SinaPayInfoEntity {

    public InfoEntity sinapay_info;

    public List<BankCardInfoEntity> bank_list;

    /**
     * This is a static nested class, so it can be created without an enclosing SinaPayInfoEntity
     * instance.
     */
    public static class InfoEntity {
        public String sinapay_account;
        public String balance;
        public String available_money;
        public String freeze_money;
    }

}

/*
 * Card info payload that reuses BankEntity.BankInfoEntity for the current card and, wrapped one
 * level deeper, for each entry in bank_list. Both this class and its list item implement
 * Serializable.
 */
package com.ralbenex.api.entity;

import java.io.Serializable;
import java.util.List;

public class BankCardInfoEntity implements Serializable {
    public String available_money;
    public BankEntity.BankInfoEntity bank_info;
    public List<BankListEntity> bank_list;

    public class BankListEntity implements Serializable {
        public BankEntity.BankInfoEntity bank_info;
    }
}

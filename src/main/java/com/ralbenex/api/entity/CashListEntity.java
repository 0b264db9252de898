/*
 * One page of withdrawal records with PageInfoEntity paging counts.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class CashListEntity {
    public List<CashInfoEntity> cash_list;
    public PageInfoEntity page_info;
}

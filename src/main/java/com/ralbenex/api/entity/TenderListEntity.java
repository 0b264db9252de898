/*
 * Holds a paged list of TenderInfoEntity items under a page_info header.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class TenderListEntity {

    public PageInfoEntity page_info;
    public List<TenderInfoEntity> tender_list;

}

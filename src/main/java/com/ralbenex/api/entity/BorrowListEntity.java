/*
 * A page of products, each wrapped in a BorrowInfo holder, with server time and paging counts.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class BorrowListEntity {

    public Long server_time;

    public List<BorrowInfo> borrow_list;

    public class BorrowInfo {
        public BorrowInfoEntity borrow_info;
    }

    public PageInfoEntity page_info;

}

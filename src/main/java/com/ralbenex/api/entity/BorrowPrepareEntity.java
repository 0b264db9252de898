/*
 * Upcoming product list, each entry wrapping one BorrowInfoEntity, plus an Integer server time.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class BorrowPrepareEntity {
    public List<PrepareListItemEntity> prepare_list;

    public class PrepareListItemEntity {
        public BorrowInfoEntity borrow_info;
    }

    public Integer server_time;
}

/*
 * Holds a paged reward list with page_info, RewardEntity wrappers and a list of borrow-type items.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class UserRewardListEntity {

    public Integer server_time;
    public List<RewardEntity> reward_list;
    public PageInfoEntity page_info;
    public List<BorrowTypeListItemEntity> borrow_type_list;

    /**
     * These are inner classes; each borrow-type item wraps a TypeInfoEntity that holds an Integer
     * id and a String name.
     */
    public class BorrowTypeListItemEntity {
        public TypeInfoEntity type_info;
    }

    public class TypeInfoEntity {
        public Integer type_id;
        public String type_name;
    }

}

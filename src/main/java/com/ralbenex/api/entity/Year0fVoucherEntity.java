/*
 * Holds a paged list of coupons: a page_info header plus CouponListItemEntity wrappers, each
 * holding one CouponInfoEntity.
 */
package com.ralbenex.api.entity;

import java.util.List;

/**
 * 加息劵
 */
public class Year0fVoucherEntity {

    public PageInfoEntity page_info;

    public List<CouponListItemEntity> coupon_list;

    /**
     * These are static nested classes, so they can be instantiated without an enclosing
     * Year0fVoucherEntity.
     */
    public static class CouponListItemEntity {
        public CouponInfoEntity coupon_info;
    }

    public static class CouponInfoEntity {
        public String coupon_name;

        public Integer addtime;

        public Integer is_freeze;

        public Integer is_use;

        public String borrow_days;

        /**
         * money_limit and coupon are boxed Floats and may be null, so check them before unboxing.
         */
        public Float money_limit;

        public String borrow_type_name;

        public String borrow_limit;

        public Float coupon;

        public Long timeout;

        public Integer usedtime;

        public Integer type;

        public Integer sort;
    }
}

package com.alnofen.youdai.resolver;

import com.alnofen.youdai.bean.CommonCouponInfoBean;

import java.util.Comparator;

/**
 * Orders coupon beans for sortCoupons; the resolver reference is kept but never read here.
 */
class InvestDetailResponseResolver$2 implements Comparator {
    final InvestDetailResponseResolver resolver;

    InvestDetailResponseResolver$2(InvestDetailResponseResolver investDetailResponseResolver) {
        this.resolver = investDetailResponseResolver;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return compareByCoupon((CommonCouponInfoBean) x0, (CommonCouponInfoBean) x1);
    }

    // Larger coupon values come first.
    public int compareByCoupon(CommonCouponInfoBean info1, CommonCouponInfoBean info2) {
        // Coupon strings must parse as floats, else NumberFormatException escapes the sort.
        Float num1 = Float.parseFloat(info1.getCoupon());
        Float num2 = Float.parseFloat(info2.getCoupon());
        return num1 > num2 ? -1 : 1;
    }
}

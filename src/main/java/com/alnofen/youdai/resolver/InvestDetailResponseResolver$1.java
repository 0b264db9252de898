package com.alnofen.youdai.resolver;

import com.alnofen.youdai.bean.CommonRewardInfoBean;

import java.util.Comparator;

/**
 * Orders reward beans for sortRewards; the resolver reference is kept but never read here.
 */
class InvestDetailResponseResolver$1 implements Comparator {
    final InvestDetailResponseResolver resolver;

    InvestDetailResponseResolver$1(InvestDetailResponseResolver investDetailResponseResolver) {
        this.resolver = investDetailResponseResolver;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return compareByMoney((CommonRewardInfoBean) x0, (CommonRewardInfoBean) x1);
    }

    // Larger amounts come first.
    public int compareByMoney(CommonRewardInfoBean info1, CommonRewardInfoBean info2) {
        // Money strings must parse as floats, else NumberFormatException escapes the sort.
        Float num1 = Float.parseFloat(info1.getMoney());
        Float num2 = Float.parseFloat(info2.getMoney());
        return num1 > num2 ? -1 : 1;
    }
}

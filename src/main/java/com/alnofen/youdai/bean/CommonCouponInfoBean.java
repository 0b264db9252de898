/*
 * Serializable carrier for one rate coupon, holding every value as a string with its own getter
 * and setter.
 */
package com.alnofen.youdai.bean;

import java.io.Serializable;

/**
 * 年化券: id, coupon(加息), timeout(有效时间), lowerLimit/upperLimit(投资金额上下限).
 * ToInvestBean 带着它在 Intent 中传递, 所以可序列化.
 */
public class CommonCouponInfoBean implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable across compatible field changes, instead
     * of relying on a computed id.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String coupon;
    private String timeout;
    /**
     * Limits are kept as text, so callers must parse them before comparing amounts. String order
     * differs from numeric order: "900" sorts after "1000".
     */
    private String lowerLimit;
    private String upperLimit;
    private String noString;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getNoString() {
        return noString;
    }
}

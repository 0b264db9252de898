/*
 * Immutable points-log entry holding every field as a string. IntegralBrowseAdapter parses addtime
 * as a number and uses point_type to pick the sign.
 */
package com.alnofen.youdai.bean;

/** 积分明细一条(mall_pointlog 的 log_info): point, addtime(秒), source, point_type. */
public class IntegralBrowseBean {

    private final String point;
    private final String addtime;
    private final String source;
    private final String point_type;

    /**
     * Nothing is checked here; a null or non-numeric addtime only fails when the adapter parses
     * it.
     */
    public IntegralBrowseBean(String point, String addtime, String source, String point_type) {
        this.point = point;
        this.addtime = addtime;
        this.source = source;
        this.point_type = point_type;
    }

    public String getPoint() {
        return point;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSource() {
        return source;
    }

    public String getPoint_type() {
        return point_type;
    }
}

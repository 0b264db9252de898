/*
 * Serializable holder for one province's area_name, exposed through its getter; nothing in the
 * class writes the field.
 */
package com.alnofen.youdai.bean;

import java.io.Serializable;

/** 省份(syscfg_area 的 province_info). */
public class ProvinceBeanInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area_name;

    public String getArea_name() {
        return area_name;
    }
}

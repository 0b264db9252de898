/*
 * Serializable holder for one city's area_name, exposed through its getter; nothing in the class
 * writes the field.
 */
package com.alnofen.youdai.bean;

import java.io.Serializable;

/** 城市(syscfg_area 的 city_info). */
public class CityInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area_name;

    public String getArea_name() {
        return area_name;
    }
}

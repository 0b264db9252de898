package com.alnofen.youdai.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区节点(省/市/区县): syscfg_area 的 area_id, area_name, area_full_id, area_full_name,
 * 下级地区在 childrenList 中. AreaActivity 通过 Bundle 传递, 所以可序列化.
 */
public class AreaBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area_id;
    private String area_name;
    private String area_full_id;
    private String area_full_name;
    private List<AreaBean> childrenList;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_full_id() {
        return area_full_id;
    }

    public void setArea_full_id(String area_full_id) {
        this.area_full_id = area_full_id;
    }

    public void setArea_full_name(String area_full_name) {
        this.area_full_name = area_full_name;
    }

    /** Never null: the first call creates the list, so callers add children to it directly. */
    public List<AreaBean> getChildrenList() {
        if (childrenList == null) {
            childrenList = new ArrayList<AreaBean>();
        }
        return childrenList;
    }
}

package com.ralbenex.activity.mall.bean;

import com.ralbenex.activity.mall.bean.detailbean.CustomMyDataBean;
import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tenders made for the user's VIP reservations (vipcustom_borrow).
 */
public class CustomMyBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private List<CustomMyDataBean> list = new ArrayList<CustomMyDataBean>();

    /**
     * The adapter keeps this list, so a reply refills it in place.
     */
    public List<CustomMyDataBean> getList() {
        return list;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        list.clear();
        JSONArray array = ((JSONObject) data).optJSONArray("borrow_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new CustomMyDataBean(array.getJSONObject(i).getJSONObject("borrow_info")));
        }
    }
}

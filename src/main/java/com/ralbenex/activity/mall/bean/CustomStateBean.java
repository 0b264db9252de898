package com.ralbenex.activity.mall.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's VIP reservations (vipcustom_list).
 */
public class CustomStateBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private List<Reservation> list = new ArrayList<Reservation>();

    /**
     * The adapter keeps this list, so a reply refills it in place.
     */
    public List<Reservation> getList() {
        return list;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        list.clear();
        JSONArray array = ((JSONObject) data).optJSONArray("vipcustom_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i).getJSONObject("vipcustom_info");
            Reservation item = new Reservation();
            item.reservation_account = info.optString("reservation_account");
            item.reservation_apr = info.optString("reservation_apr");
            item.reservation_borrow_days = info.optString("reservation_borrow_days");
            item.addtime = info.optLong("addtime", 0L);
            item.status = info.optString("status");
            list.add(item);
        }
    }

    /** One reservation, as applied for with vipcustom_apply. */
    public static class Reservation {
        /** 万元. */
        public String reservation_account;
        public String reservation_apr;
        public String reservation_borrow_days;
        /** Seconds. */
        public long addtime;
        /** "0" under review, "1" arranged, anything else closed. */
        public String status;
    }
}

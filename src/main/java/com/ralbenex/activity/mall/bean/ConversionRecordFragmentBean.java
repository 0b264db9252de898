package com.ralbenex.activity.mall.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange records of one goods item (pgoods_exchangelist).
 */
public class ConversionRecordFragmentBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private List<Record> recordList = new ArrayList<Record>();

    /**
     * The adapter keeps this list, so a reply refills it in place.
     */
    public List<Record> getRecordList() {
        return recordList;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        recordList.clear();
        JSONArray array = ((JSONObject) data).optJSONArray("exchange_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i).getJSONObject("exchange_info");
            Record record = new Record();
            record.username = info.optString("username");
            record.quantity = info.optString("quantity");
            record.addtime = info.optLong("addtime", 0L);
            recordList.add(record);
        }
    }

    public static class Record {
        /** The exchanging user, masked by the server. */
        public String username;
        public String quantity;
        /** Seconds. */
        public long addtime;
    }
}

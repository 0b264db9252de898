/*
 * Binds growth-log entries to list rows, one row per entry, showing the source, the add time as a
 * date and a signed growth value. addList appends a further page of entries, then asks the list
 * view passed in at construction to lay out again.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.widget.ListView;

import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.api.entity.MallGrowthlogEntity;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 成长值明细 (mall_growthlog): source, time and the growth value of each entry.
 */
public class GrowUpAdapter extends CommonAdapter<MallGrowthlogEntity.LogListEntity> {

    private final ListView listView;

    public GrowUpAdapter(Context context, ArrayList<MallGrowthlogEntity.LogListEntity> list, ListView listView) {
        super(context, list, R.layout.list_item_grow_up);
        this.listView = listView;
    }

    /** Appends a page of entries and redraws; the list view re-measures to its new height. */
    public void addList(ArrayList<MallGrowthlogEntity.LogListEntity> data) {
        // A null page adds nothing but still redraws the list.
        if (data != null) {
            mdataList.addAll(data);
        }
        notifyDataSetChanged();
        // Called after the data change, so the list measures itself with the appended rows.
        listView.requestLayout();
    }

    @Override
    public void convert(MyViewHolder helper, MallGrowthlogEntity.LogListEntity item) {
        MallGrowthlogEntity.LogInfoEntity info = item.log_info;
        helper.setText(R.id.tv_grow_source, info.source);
        helper.setText(R.id.tv_grow_time,
                info.add_time == null ? "" : MyDataUtil.formatDate(Long.valueOf(info.add_time.longValue())));
        // A missing value shows as +0. Zero and positive values get a '+' and negatives keep their
        // own minus, e.g. 5 gives "+5" and -3 gives "-3".
        int value = info.growth_value == null ? 0 : info.growth_value.intValue();
        helper.setText(R.id.tv_grow_value, value >= 0 ? "+" + value : String.valueOf(value));
    }
}

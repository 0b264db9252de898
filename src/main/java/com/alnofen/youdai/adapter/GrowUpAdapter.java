package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnofen.youdai.util.MyDataUtil;
import com.ralbenex.api.entity.MallGrowthlogEntity;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 成长值明细 (mall_growthlog): source, time and the growth value of each entry.
 */
public class GrowUpAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MallGrowthlogEntity.LogListEntity> list;
    private final ListView listView;

    public GrowUpAdapter(Context context, ArrayList<MallGrowthlogEntity.LogListEntity> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    /** Appends a page of entries and redraws; the list view re-measures to its new height. */
    public void addList(ArrayList<MallGrowthlogEntity.LogListEntity> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
        listView.requestLayout();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_grow_up, null);
        }
        MallGrowthlogEntity.LogInfoEntity info = list.get(position).log_info;
        ((TextView) convertView.findViewById(R.id.tv_grow_source)).setText(info.source);
        ((TextView) convertView.findViewById(R.id.tv_grow_time)).setText(
                info.add_time == null ? "" : MyDataUtil.formatDate(Long.valueOf(info.add_time.longValue())));
        int value = info.growth_value == null ? 0 : info.growth_value.intValue();
        ((TextView) convertView.findViewById(R.id.tv_grow_value)).setText(value >= 0 ? "+" + value : String.valueOf(value));
        return convertView;
    }
}

package com.ralbenex.activity.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.activity.mall.bean.ConversionRecordFragmentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Exchange records of one goods item: who exchanged how many, and when.
 */
public class ConversionRecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ConversionRecordFragmentBean.Record> list;

    public ConversionRecordAdapter(Activity activity, List<ConversionRecordFragmentBean.Record> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ConversionRecordFragmentBean.Record record = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(record.username + "  兑换" + record.quantity + "件");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.addtime * 1000)));
        return convertView;
    }
}

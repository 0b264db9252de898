package com.ralbenex.activity.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.activity.mall.bean.detailbean.CustomMyDataBean;

import java.util.List;

/**
 * Tenders made for the user's VIP reservations.
 */
public class CustomMyAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CustomMyDataBean> list;

    public CustomMyAdapter(Activity activity, List<CustomMyDataBean> list) {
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
        CustomMyDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getBorrowName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("年化" + bean.getApr() + "%  "
                + bean.getBorrowDays() + "天  借款" + bean.getAccount() + "元");
        return convertView;
    }
}

package com.ralbenex.activity.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.activity.mall.bean.CustomStateBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The user's VIP reservations with their state.
 */
public class CustomStateAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CustomStateBean.Reservation> list;

    public CustomStateAdapter(Activity activity, List<CustomStateBean.Reservation> list) {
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
        CustomStateBean.Reservation item = list.get(position);
        String state = "0".equals(item.status) ? "审核中" : "1".equals(item.status) ? "已安排" : "已关闭";
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.reservation_account + "万元  年化"
                + item.reservation_apr + "%  " + item.reservation_borrow_days + "天");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.addtime * 1000)) + "  " + state);
        return convertView;
    }
}

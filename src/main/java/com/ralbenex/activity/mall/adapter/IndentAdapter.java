package com.ralbenex.activity.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.active.bean.IndentBean;

import java.util.List;

/**
 * The user's mall orders: goods, quantity, points and state.
 */
public class IndentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<IndentBean> list;

    public IndentAdapter(Activity activity, List<IndentBean> list) {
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
        IndentBean bean = list.get(position);
        // The order codes of IndentDetailsActivity; the filter of MyIndentActivity sends "0", "1" and "2" (2 and 3).
        String[] states = {"待发货", "待收货", "待评价", "已评价"};
        String state = bean.getStatus().matches("[0-3]") ? states[Integer.parseInt(bean.getStatus())] : "";
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getGoodsName() + "  ×" + bean.getQuantity());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("订单编号：" + bean.getOrderNo() + "  "
                + bean.getTotalPrice() + "积分  " + state);
        return convertView;
    }
}

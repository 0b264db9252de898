package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnofen.youdai.bean.IntegralBrowseBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 积分明细 (mall_pointlog): source, time and the points; point_type "1" is income (+),
 * "2" is spending (-), as in TransacTionRecodMap.getIntegralMap.
 */
public class IntegralBrowseAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<IntegralBrowseBean> list;

    public IntegralBrowseAdapter(Context context, ArrayList<IntegralBrowseBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_integral_browse, null);
        }
        IntegralBrowseBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_integral_source)).setText(item.getSource());
        ((TextView) convertView.findViewById(R.id.tv_integral_time)).setText(
                MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getAddtime()))));
        String sign = "2".equals(item.getPoint_type()) ? "-" : "+";
        ((TextView) convertView.findViewById(R.id.tv_integral_point)).setText(sign + item.getPoint());
        return convertView;
    }
}

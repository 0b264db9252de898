package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnofen.youdai.bean.InvestDetailInfosBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 回款计划: period (sn), repay date, amount and type of each plan of one investment.
 */
public class InvestDetailInfosAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<InvestDetailInfosBean> list;
    private final int layoutId;

    public InvestDetailInfosAdapter(Context context, ArrayList<InvestDetailInfosBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        InvestDetailInfosBean plan = list.get(position);
        String time = plan.getRepay_time();
        ((TextView) convertView.findViewById(R.id.tv_plan_sn)).setText(plan.getSn());
        ((TextView) convertView.findViewById(R.id.tv_plan_time)).setText(time == null || time.isEmpty()
                ? "" : MyDataUtil.formatDate(Long.valueOf(Long.parseLong(time))));
        ((TextView) convertView.findViewById(R.id.tv_plan_money)).setText(plan.getRepay_money());
        ((TextView) convertView.findViewById(R.id.tv_plan_type)).setText(plan.getRepay_type());
        return convertView;
    }
}

/*
 * Shows a repayment plan with one period per row: sequence number, repay time as a date, amount
 * and type. The caller supplies the row layout.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.alnofen.youdai.bean.InvestDetailInfosBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 回款计划: period (sn), repay date, amount and type of each plan of one investment.
 */
public class InvestDetailInfosAdapter extends CommonAdapter<InvestDetailInfosBean> {

    /**
     * convert writes to tv_plan_sn, tv_plan_time, tv_plan_money and tv_plan_type in whatever
     * layout is passed here.
     */
    public InvestDetailInfosAdapter(Context context, ArrayList<InvestDetailInfosBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(MyViewHolder helper, InvestDetailInfosBean plan) {
        String time = plan.getRepay_time();
        helper.setText(R.id.tv_plan_sn, plan.getSn());
        // Null or empty time gives a blank cell; any other text must parse as a long.
        helper.setText(R.id.tv_plan_time, time == null || time.isEmpty()
                ? "" : MyDataUtil.formatDate(Long.valueOf(Long.parseLong(time))));
        helper.setText(R.id.tv_plan_money, plan.getRepay_money());
        helper.setText(R.id.tv_plan_type, plan.getRepay_type());
    }
}

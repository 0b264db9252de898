/*
 * Shows each tender made for a VIP reservation as a two-line platform row: the borrow name on top,
 * and rate, term and amount below.
 */
package com.ralbenex.activity.mall.adapter;

import android.app.Activity;

import com.alnofen.youdai.adapter.CommonAdapter;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.activity.mall.bean.detailbean.CustomMyDataBean;

import java.util.List;

/**
 * Tenders made for the user's VIP reservations.
 */
public class CustomMyAdapter extends CommonAdapter<CustomMyDataBean> {

    public CustomMyAdapter(Activity activity, List<CustomMyDataBean> list) {
        super(activity, list, android.R.layout.simple_list_item_2);
    }

    @Override
    public void convert(MyViewHolder helper, CustomMyDataBean bean) {
        helper.setText(android.R.id.text1, bean.getBorrowName());
        // The values are joined exactly as received, with no formatting. For apr "8.5", borrowDays
        // "30" and account "10000" the line reads "年化8.5%  30天  借款10000元".
        helper.setText(android.R.id.text2, "年化" + bean.getApr() + "%  "
                + bean.getBorrowDays() + "天  借款" + bean.getAccount() + "元");
    }
}

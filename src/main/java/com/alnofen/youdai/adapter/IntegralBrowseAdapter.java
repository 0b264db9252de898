/*
 * Fills one points-log row per bean: the source, the add time turned into a date, and the points
 * with a sign chosen from point_type.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.alnofen.youdai.bean.IntegralBrowseBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 积分明细 (mall_pointlog): source, time and the points; point_type "1" is income (+),
 * "2" is spending (-), as in TransacTionRecodMap.getIntegralMap.
 */
public class IntegralBrowseAdapter extends CommonAdapter<IntegralBrowseBean> {

    public IntegralBrowseAdapter(Context context, ArrayList<IntegralBrowseBean> list) {
        super(context, list, R.layout.list_item_integral_browse);
    }

    @Override
    public void convert(MyViewHolder helper, IntegralBrowseBean item) {
        helper.setText(R.id.tv_integral_source, item.getSource());
        // addtime must be a decimal number string, because Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        helper.setText(R.id.tv_integral_time, MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getAddtime()))));
        // Only "2" gives "-". Any other type, null included, gives "+", e.g. point "30" with type
        // "2" shows "-30".
        String sign = "2".equals(item.getPoint_type()) ? "-" : "+";
        helper.setText(R.id.tv_integral_point, sign + item.getPoint());
    }
}

package com.ralbenex.activity.mall.adapter;

import android.app.Activity;

import com.alnofen.youdai.adapter.CommonAdapter;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.active.bean.IndentBean;

import java.util.List;

/**
 * The user's mall orders: goods, quantity, points and state.
 */
public class IndentAdapter extends CommonAdapter<IndentBean> {

    public IndentAdapter(Activity activity, List<IndentBean> list) {
        super(activity, list, android.R.layout.simple_list_item_2);
    }

    @Override
    public void convert(MyViewHolder helper, IndentBean bean) {
        // The order codes of IndentDetailsActivity; the filter of MyIndentActivity sends "0", "1" and "2" (2 and 3).
        String[] states = {"待发货", "待收货", "待评价", "已评价"};
        String state = bean.getStatus().matches("[0-3]") ? states[Integer.parseInt(bean.getStatus())] : "";
        helper.setText(android.R.id.text1, bean.getGoodsName() + "  ×" + bean.getQuantity());
        helper.setText(android.R.id.text2, "订单编号：" + bean.getOrderNo() + "  "
                + bean.getTotalPrice() + "积分  " + state);
    }
}

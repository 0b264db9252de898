/*
 * Lists the user's VIP reservations as two-line platform rows. The first line holds the amount in
 * 万元, the rate and the term. The second holds the application day and a state label.
 */
package com.ralbenex.activity.mall.adapter;

import android.app.Activity;

import com.alnofen.youdai.adapter.CommonAdapter;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.activity.mall.bean.CustomStateBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The user's VIP reservations with their state.
 */
public class CustomStateAdapter extends CommonAdapter<CustomStateBean.Reservation> {

    public CustomStateAdapter(Activity activity, List<CustomStateBean.Reservation> list) {
        super(activity, list, android.R.layout.simple_list_item_2);
    }

    @Override
    public void convert(MyViewHolder helper, CustomStateBean.Reservation item) {
        // Only "0" and "1" have labels of their own. Any other value falls through to the closed
        // label, including an empty or unknown status.
        String state = "0".equals(item.status) ? "审核中" : "1".equals(item.status) ? "已安排" : "已关闭";
        helper.setText(android.R.id.text1, item.reservation_account + "万元  年化"
                + item.reservation_apr + "%  " + item.reservation_borrow_days + "天");
        // addtime is in seconds, so it is multiplied by 1000 to give the milliseconds that Date
        // expects. The pattern keeps only the day, in the device's default time zone.
        helper.setText(android.R.id.text2,
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.addtime * 1000)) + "  " + state);
    }
}

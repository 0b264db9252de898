/*
 * Fills the platform's two-line list row for each exchange record. The first line shows the user
 * name and the quantity exchanged. The second line shows the time of the exchange, formatted from
 * seconds.
 */
package com.ralbenex.activity.mall.adapter;

import android.app.Activity;

import com.alnofen.youdai.adapter.CommonAdapter;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.activity.mall.bean.ConversionRecordFragmentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Exchange records of one goods item: who exchanged how many, and when.
 */
public class ConversionRecordAdapter extends CommonAdapter<ConversionRecordFragmentBean.Record> {

    public ConversionRecordAdapter(Activity activity, List<ConversionRecordFragmentBean.Record> list) {
        // Uses the built-in two-line layout, whose text1 and text2 ids are the targets in convert.
        super(activity, list, android.R.layout.simple_list_item_2);
    }

    @Override
    public void convert(MyViewHolder helper, ConversionRecordFragmentBean.Record record) {
        helper.setText(android.R.id.text1, record.username + "  兑换" + record.quantity + "件");
        // addtime is taken as seconds and multiplied by 1000 for Date, so 90 becomes 90000
        // milliseconds. The format uses the device's time zone.
        helper.setText(android.R.id.text2, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.addtime * 1000)));
    }
}

/*
 * Puts each CityInfoBean's area name into tv_list_item_province of the supplied layout.
 * CommonAdapter manages the views and the data.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CityInfoBean;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 城市选择列表适配器
 */
public class CityAapter extends CommonAdapter<CityInfoBean> {

    public CityAapter(Context context,
                          List<CityInfoBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }
    
    @Override
    public void convert(MyViewHolder helper, CityInfoBean item) {
        helper.setText(R.id.tv_list_item_province, item.getArea_name());
    }

}

/*
 * Puts each AreaBean's area name into the tv_list_item_province text view of the supplied layout.
 * CommonAdapter handles the views and the data list.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 区域列表适配器
 */
public class AreaBeanAapter extends CommonAdapter<AreaBean> {

    public AreaBeanAapter(Context mContext,
                              List<AreaBean> mdataList, int layoutId) {
        super(mContext, mdataList, layoutId);
        this.mContext = mContext;
    }
    
    @Override
    public void convert(MyViewHolder helper, AreaBean item) {
        helper.setText(R.id.tv_list_item_province, item.getArea_name());
    }


}

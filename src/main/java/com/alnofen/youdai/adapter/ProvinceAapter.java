/*
 * Shows one province or city per row by writing the entry's area name into the row's text view; no
 * other field of the entry is shown.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.ProvinceBeanInfo;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 
 *描述：省市适配器
 */
public class ProvinceAapter extends CommonAdapter<ProvinceBeanInfo>{
	public ProvinceAapter(Context context, List<ProvinceBeanInfo> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
	}
	@Override
	public void convert(MyViewHolder holder, ProvinceBeanInfo item) {
		holder.setText(R.id.tv_list_item_province, item.getArea_name());
	}

}

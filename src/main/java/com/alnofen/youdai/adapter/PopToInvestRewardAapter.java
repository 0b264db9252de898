/*
 * Lists red-packet choices in a popup. An entry whose no-use text contains 不使用 shows only that
 * text; any other entry shows its amount, its investment limit and its expiry date.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

public class PopToInvestRewardAapter extends CommonAdapter<CommonRewardInfoBean>{

	public PopToInvestRewardAapter(Context context, List<CommonRewardInfoBean> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
	}

	@Override
	public void convert(MyViewHolder holder, CommonRewardInfoBean item) {
		if(item.getNoString().contains("不使用")){
			holder.setText(R.id.tv_it_pop_money,"");
			holder.setText(R.id.tv_it_pop_dateto,item.getNoString());
			holder.setText(R.id.tv_it_pop_time,"");
		}else{
			// Money is parsed as a float and cut to an int, e.g. money '12.8' with limit '100'
			// shows '12元（红包限额：100元）'.
			holder.setText(R.id.tv_it_pop_money,(int)Float.parseFloat(item.getMoney())+"元（红包限额："+item.getTender_money()+"元）");
			holder.setText(R.id.tv_it_pop_dateto, "有效期至:");
			holder.setText(R.id.tv_it_pop_time,MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getTimeout()))));
		}
	}

}

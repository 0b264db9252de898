/*
 * Lists coupon choices in a popup. An entry whose no-use text contains 不使用 is the opt-out row: it
 * shows only that text and clears the other two views. Any other entry shows its coupon as a
 * percent and its expiry date.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

public class PopToInvestCouponAapter extends CommonAdapter<CommonCouponInfoBean>{

	public PopToInvestCouponAapter(Context context, List<CommonCouponInfoBean> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
	}

	@Override
	public void convert(MyViewHolder holder, CommonCouponInfoBean item) {
		// getNoString must be non-null, because contains is called on it for every entry.
		if(item.getNoString().contains("不使用")){
			holder.setText(R.id.tv_it_pop_money,"");
			holder.setText(R.id.tv_it_pop_dateto,item.getNoString());
			holder.setText(R.id.tv_it_pop_time,"");
		}else{
			holder.setText(R.id.tv_it_pop_money,item.getCoupon()+"%");
			holder.setText(R.id.tv_it_pop_dateto, "有效期至:");
			holder.setText(R.id.tv_it_pop_time,MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getTimeout()))));
		}
	}

}

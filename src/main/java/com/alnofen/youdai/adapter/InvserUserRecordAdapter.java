/*
 * Fills each bid-record row of a loan's detail view with the bidder, the amount formatted with a 元
 * suffix and the bid time, and shows a red-packet line when the bid earned any reward.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.tenderListBean;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 
 *标的详情的投标记录
 */
public class InvserUserRecordAdapter extends CommonAdapter<tenderListBean> {

	public InvserUserRecordAdapter(Context context, List<tenderListBean> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
	}

	@Override
	public void convert(MyViewHolder holder, tenderListBean item) {
		holder.setText(R.id.tv_item_inmore_detail, item.getUser());
		holder.setText(R.id.tv_item_inmore_detail_money, DataUtil.formatMoney(item.getInvest_amount()) + "元");
		holder.setText(R.id.tv_item_inmore_detail_time,MyDataUtil.formatTime(Long.valueOf(Long.parseLong(item.getInvest_time()))));
		// All three rewards must be numeric strings. If any is positive, the red-packet line shows
		// their float sum, e.g. 5, 0 and 10 give '15.0元'.
		float firstReward = Float.parseFloat(item.getFirst_reward());
		float lastReward = Float.parseFloat(item.getLast_reward());
		float maxReward = Float.parseFloat(item.getMax_reward());
		// Hiding the line in the other branch matters when holders are reused, so a red-packet
		// line shown for one record does not carry over to the next.
		if (firstReward > 0 || lastReward > 0 || maxReward > 0) {
			((LinearLayout) holder.getView(R.id.ll_item_inmore_detail_redbag)).setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_item_inmore_detail_name, firstReward + lastReward + maxReward + "元");
			holder.setImageResource(R.id.img_item_inmore_detail_redbag, R.drawable.icon_first_invest);
		}else{
			((LinearLayout) holder.getView(R.id.ll_item_inmore_detail_redbag)).setVisibility(View.GONE);
		}
	}

}

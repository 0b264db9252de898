package com.alnofen.youdai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 投资时红包或年化卷列表
 */
public class ToInvestRedPacketAdapter extends CommonAdapter<CommonRewardInfoBean> {

	Context mContext;

	public ToInvestRedPacketAdapter(Context context, List<CommonRewardInfoBean> mDatas, int mLayoutID, String uid) {
		super(context, mDatas, mLayoutID);
		mContext = context;
	}

	@Override
    public void convert(MyViewHolder holder, CommonRewardInfoBean item) {
		// Only rows whose money parses as a float above zero get their texts written.
		// For any other row this method sets nothing.
		if (Float.parseFloat(item.getMoney()) > 0) {
			((TextView) holder.getView(R.id.redmoney)).setText(item.getMoney() + "元红包");
			((TextView) holder.getView(R.id.timeout)).setText("有效期至 " + MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getTimeout()))));
			((TextView) holder.getView(R.id.moneylimit)).setText("(投资满" + item.getTender_money() + "元方可使用)");
		}

	}
}

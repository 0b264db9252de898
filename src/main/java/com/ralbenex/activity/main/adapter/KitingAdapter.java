/*
 * Shows cash-flow rows from KitingBean, each with an amount and a trade type. Flow types "1" and
 * "2" both get a ¥ prefix, and any other flow type shows the amount unchanged. Unlike the device
 * adapters, getItem returns the bean at the given position.
 */
package com.ralbenex.activity.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.activity.main.bean.KitingBean;
import com.ralbenex.app.R;

import java.util.List;

public class KitingAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity activity = null;
	private List<KitingBean> mList;

	public KitingAdapter(Activity activity, List<KitingBean> list) {
		this.activity = activity;
		this.mList = list;
		mInflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean directly; a position past the end of the list throws from List.get.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KitingBean bean = mList.get(position);
		convertView = null == convertView ? mInflater.inflate(
				R.layout.item_kiting_on, null) : convertView;

		TextView xian_money = (TextView) convertView
				.findViewById(R.id.kiting_on_xian_money);//金额
		// Example: flowType "2" with amount "100.00" shows ¥100.00, while flowType "3" shows
		// 100.00; a null flowType throws here.
		if (bean.getFlowType().equals("1")) {
			xian_money.setText("¥" + bean.getAmount());
		} else if(bean.getFlowType().equals("2")){
			xian_money.setText("¥" + bean.getAmount());
		}else{
			xian_money.setText(bean.getAmount());
		}

		TextView xian_type = (TextView) convertView
				.findViewById(R.id.kiting_on_xian_type);//交易类型

		xian_type.setText(bean.getTradeType());
		return convertView;
	}
}

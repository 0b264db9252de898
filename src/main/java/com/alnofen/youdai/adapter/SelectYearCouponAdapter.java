/*
 * Fills list rows with rate coupons, following the same pattern as the red-packet list: each row
 * shows the coupon as a percentage, the upper limit as the minimum investment, and the expiry
 * date. A row is inflated only when no recycled view is given, and its text views are cached in a
 * ViewHolder kept as the view's tag. Every call rewrites all three texts.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.util.MyDataUtil;

import java.util.ArrayList;

/**
 * 选择年化卷
 */
public class SelectYearCouponAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<CommonCouponInfoBean> mdataList;
	protected LayoutInflater mInflater;

	public SelectYearCouponAdapter(Context mContext,
			ArrayList<CommonCouponInfoBean> mdataList) {
		super();
		this.mContext = mContext;
		this.mdataList = mdataList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mdataList == null ? 0 : mdataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params of the row's root are not taken
			// from a parent.
			convertView = mInflater.inflate(R.layout.item_select_years, null);
			holder.moneyText = (TextView) convertView.findViewById(R.id.years_money);
			holder.timeoutText = (TextView) convertView.findViewById(R.id.years_timeout);
			holder.limitText = (TextView) convertView.findViewById(R.id.years_moneylimit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonCouponInfoBean commonCouponInfoBean = mdataList.get(position);
		holder.moneyText.setText(commonCouponInfoBean.getCoupon() + "%年化券");
		holder.limitText.setText("投资满"+ commonCouponInfoBean.getUpperLimit()+"元方可使用");
		// getTimeout must hold a decimal integer string, otherwise Long.parseLong throws
		// NumberFormatException out of getView.
		holder.timeoutText.setText("有效期至"+	MyDataUtil.formatDate(Long.valueOf(Long.parseLong(commonCouponInfoBean.getTimeout()))));
		return convertView;
	}

	private class ViewHolder {
		TextView moneyText;
		TextView timeoutText;
		TextView limitText;
	}
}

/*
 * Renders rate-coupon records as list rows showing the rate, name, investment limit, minimum term,
 * expiry, and the product kinds the coupon may be used for. getView stores the row's coupon info
 * in a field, fills the cached views and rebuilds the kind tags from a comma-separated list. It
 * then styles the row in one of three states: unused and still valid, unused but expired, or
 * already used. Views are recycled, so each branch resets the texts, tag visibility, colors and
 * backgrounds it touches.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.api.entity.Year0fVoucherEntity;
import com.ralbenex.app.R;
import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.util.MyDataUtil;

import java.util.ArrayList;
import java.util.List;

public class YeaofVoucherAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Year0fVoucherEntity.CouponListItemEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Holds only the coupon of the row currently being bound, and each getView call overwrites it
	 * before use.
	 */
	private Year0fVoucherEntity.CouponInfoEntity coupon;

	public YeaofVoucherAdapter(Context context, ArrayList<Year0fVoucherEntity.CouponListItemEntity> list) {
		super();
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		coupon = mList.get(position).coupon_info;
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_voucher, null);
			holder = new ViewHolder();
			holder.percentText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_percent);
			holder.useTypeText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_usetype);
			holder.limitText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_limit);
			holder.daysText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_days);
			holder.timeText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_time);
			holder.useButton = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_use);
			holder.useAllText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_use_all);
			holder.useHouseText =(TextView)convertView.findViewById(R.id.tv_listvoucher_item_use_house);
			holder.useNewText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_use_new);
			holder.useLiuText = (TextView)convertView.findViewById(R.id.tv_listvoucher_item_use_liu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.percentText.setText(coupon.coupon+"%");
		holder.useTypeText.setText(coupon.coupon_name);
		holder.timeText.setText("有效期至:"+MyDataUtil.formatDate(coupon.timeout));

		// A limit of 0 means no cap. Any other value is shown in ten-thousands, so 50000 becomes
		// 5.0 and reads "投资≤5.0万元".
		if(coupon.money_limit == 0){
			holder.limitText.setText("投资金额无限制");
		}else {
			float limit = (float) coupon.money_limit / (float) 10000;
			holder.limitText.setText("投资≤"+limit+"万元");
		}
		// A null, empty or "0" term is shown as unrestricted.
		if(coupon.borrow_days != null && !coupon.borrow_days.equals("0") && !coupon.borrow_days.equals("")){
			holder.daysText.setText("期限≥"+coupon.borrow_days+"天");
		}else {
			holder.daysText.setText("标的期限:不限");
		}

		// All four tags are hidden first, so a recycled row shows only the tags listed for this
		// coupon.
		holder.useAllText.setVisibility(View.GONE);
		holder.useNewText.setVisibility(View.GONE);
		holder.useHouseText.setVisibility(View.GONE);
		holder.useLiuText.setVisibility(View.GONE);

		List<String> listStrText = new ArrayList<String>();
		// borrow_limit must not be null. Empty pieces are dropped, so "0,,827" yields "0" and
		// "827" and shows useAllText and useHouseText. A code other than the four checked below
		// shows no tag.
		String[] useStyles = coupon.borrow_limit.split(",");
		for (String useStyle : useStyles) {
			if(!useStyle.equals("")){
				listStrText.add(useStyle);
			}
		}
		for (String useTypeString : listStrText) {
			if(useTypeString.equals("0")){
				holder.useAllText.setVisibility(View.VISIBLE);
			}
			if(useTypeString.equals("1")){
				holder.useNewText.setVisibility(View.VISIBLE);
			}
			if(useTypeString.equals("508")){
				holder.useLiuText.setVisibility(View.VISIBLE);
			}
			if(useTypeString.equals("827")){
				holder.useHouseText.setVisibility(View.VISIBLE);
			}
		}
		LogUtils.debug(coupon.coupon+"====0+"+coupon.borrow_limit);
		// is_use 0 means unused, and any other value is shown as used.
		if(coupon.is_use == 0){
			long timec = System.currentTimeMillis() / 1000L;
			// timeout is compared with the current time in whole seconds. The test is strictly
			// greater, so a coupon whose timeout equals the current second already counts as
			// expired.
			if(Double.valueOf(coupon.timeout) > timec){
				holder.useButton.setText("立即投资");
				holder.useButton.setBackgroundResource(R.drawable.btn_red_background);
				holder.percentText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useTypeText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useAllText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useHouseText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useNewText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useLiuText.setTextColor(Color.parseColor("#fff4511e"));
				holder.useAllText.setBackgroundResource(R.drawable.border_orange_rim);
				holder.useHouseText.setBackgroundResource(R.drawable.border_orange_rim);
				holder.useNewText.setBackgroundResource(R.drawable.border_orange_rim);
				holder.useLiuText.setBackgroundResource(R.drawable.border_orange_rim);
			}else {
				holder.useButton.setText("已过期");
				holder.useButton.setBackgroundResource(R.drawable.btn_gray_background);
				holder.percentText.setTextColor(Color.parseColor("#cccccc"));
				holder.useTypeText.setTextColor(Color.parseColor("#cccccc"));
				holder.useAllText.setTextColor(Color.parseColor("#cccccc"));
				holder.useHouseText.setTextColor(Color.parseColor("#cccccc"));
				holder.useNewText.setTextColor(Color.parseColor("#cccccc"));
				holder.useLiuText.setTextColor(Color.parseColor("#cccccc"));
				holder.useAllText.setBackgroundResource(R.drawable.border_orange_grey);
				holder.useHouseText.setBackgroundResource(R.drawable.border_orange_grey);
				holder.useNewText.setBackgroundResource(R.drawable.border_orange_grey);
				holder.useLiuText.setBackgroundResource(R.drawable.border_orange_grey);
			}
			
		}else {
			// The used state sets the same text colors and tag backgrounds as the other branches,
			// so no orange or grey styling is left over on a recycled row.
			holder.useButton.setText("已使用");
			holder.useButton.setBackgroundResource(R.drawable.btn_green_background);
			holder.useTypeText.setTextColor(0xFFC1DDBC);
			holder.percentText.setTextColor(0xFFC1DDBC);
			holder.useAllText.setBackgroundResource(R.drawable.border_orange_gree);
			holder.useHouseText.setBackgroundResource(R.drawable.border_orange_gree);
			holder.useNewText.setBackgroundResource(R.drawable.border_orange_gree);
			holder.useLiuText.setBackgroundResource(R.drawable.border_orange_gree);
			holder.useAllText.setTextColor(0xFFC1DDBC);
			holder.useHouseText.setTextColor(0xFFC1DDBC);
			holder.useNewText.setTextColor(0xFFC1DDBC);
			holder.useLiuText.setTextColor(0xFFC1DDBC);
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView percentText;
		public TextView useTypeText;
		public TextView limitText;
		public TextView daysText;
		public TextView timeText;
		public TextView useButton;

		public TextView useAllText;
		public TextView useHouseText;
		public TextView useNewText;
		public TextView useLiuText;
	}
}

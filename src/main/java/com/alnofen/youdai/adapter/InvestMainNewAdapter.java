/*
 * Turns each loan entry in a list into a row for a ListView. getView reuses a recycled row by
 * keeping a MyViewHolder in the view's tag, and the holder's bind fills in the rate, term, amount,
 * name, status icon, button colour and progress from the entry. The entry's status text, new_hand
 * flag, rate and publish time pick one of seven styles, tested in a fixed order. Every bind reads
 * the public server_time and the createTimeMillis set by the constructor to work out a pre-publish
 * countdown. So server_time must be assigned before rows are drawn; left at 0, the offset is
 * publish_time itself.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.view.CustomProgressBar;

import java.util.List;

public class InvestMainNewAdapter extends BaseAdapter implements QtydTimeCountInf{
	private List<BorrowInfoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Compared with the entry's operate text to pick the full and repaid styles; the full check
	 * ignores case, the repaid check does not.
	 */
	private static final String FULL_INVEST = "已满标";
	private static final String IS_REPAY = "已还款";
	public ListView listView;
	/**
	 * Wall-clock time when the adapter was built. bind subtracts the seconds elapsed since then
	 * from the server-based offset, so the countdown keeps shrinking without a fresh server time.
	 */
	public long createTimeMillis;
	public long server_time;//当前服务器时间

	public InvestMainNewAdapter(Context context, List<BorrowInfoEntity> list, ListView listView){
		mList = list;
		mInflater = LayoutInflater.from(context);
		this.listView = listView;
		createTimeMillis = System.currentTimeMillis();
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to read from it.
		return mList == null? 0 : mList.size();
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
		BorrowInfoEntity borrowInfo = mList.get(position);
		MyViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row. A recycled row brings its
		// holder in the tag, so bind must reset every view it may have changed for a previous
		// entry.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_item_newinvest_content, null);
			viewHolder = new MyViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		viewHolder.bind(borrowInfo);
		return convertView;
	}
	
	class MyViewHolder{
		ImageView typeIcon;	// 标的多状态图标
		TextView apr;// 利率
		TextView time;// 时长
		TextView timeUnitDay, timeUnitApr, timeUnitDeadline;// 时长(天)、收益率、截止日期
		TextView typeName;// 标的名称
		TextView canMoneyTitle;// 可投金额标题
		TextView canMoney;// 可投金额
		TextView bid;// 立即投标
		TextView countdown;//倒计时
		TextView sign;//标签
		CustomProgressBar progressBar;// 进度条
		ImageView jiaxiIcon;//加息图标
		TextView addApr;// 加息
		
		
		MyViewHolder(View convertView){
			typeIcon = (ImageView) convertView.findViewById(R.id.img_lt_item_bid_type);
			apr = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_apr);
			time = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time);
			timeUnitDay = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_d);
			timeUnitApr = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
			timeUnitDeadline = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
			typeName = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_typename);
			canMoneyTitle = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_canmoney_t);
			canMoney = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_canmoney);
			bid = (TextView) convertView.findViewById(R.id.tv_lt_item_bid);
			countdown = (TextView) convertView.findViewById(R.id.tv_lt_item_bid2);
			sign = (TextView) convertView.findViewById(R.id.tv_lt_item_sign);
			progressBar = (CustomProgressBar) convertView.findViewById(R.id.cpb);
			jiaxiIcon = (ImageView)convertView.findViewById(R.id.im_list_jiaxi);
			addApr = (TextView)convertView.findViewById(R.id.tv_lt_item_add_apr);
		}
		
		void bind(BorrowInfoEntity item){
			// Computed once because both the preview branch and the countdown block below use it;
			// a positive value means publish_time is still ahead of server_time.
			long offset = item.publish_time - server_time;
			// apr_add must be a numeric string. A positive bonus adds a percent sign to the base
			// rate and shows the '+bonus' text and its icon; otherwise the bare rate is shown and
			// both are hidden.
			if(Double.valueOf(Double.parseDouble(item.apr_add)) > 0){
				apr.setText(item.apr + "%");
				addApr.setText("+" + item.apr_add);
				addApr.setVisibility(View.VISIBLE);
				jiaxiIcon.setVisibility(View.VISIBLE);
			}else{
				apr.setText(item.apr);
				addApr.setVisibility(View.GONE);
				jiaxiIcon.setVisibility(View.GONE);
			}
			sign.setVisibility(View.VISIBLE);
			// A missing loan_period clears the term text, so a recycled row does not keep the
			// previous entry's value.
			if(item.loan_period != null){
				time.setText(item.loan_period.num);
			}else{
				time.setText("");
			}
			canMoney.setText(DataUtil.formatMoney(item.invest_balance));
			// Keeps the name only up to the first closing bracket, e.g. '【新手】abc' becomes '【新手】';
			// a name without that bracket is shown whole.
			typeName.setText(item.borrow_name.contains("】")? item.borrow_name.split("】")[0] + "】" : item.borrow_name);
			
			// Defaults applied to every row before the status branches, which override only what
			// differs; the preview branch relies on these for the visibility of the button and the
			// countdown.
			typeIcon.setBackgroundResource(R.drawable.icon_bos_bank2);
			typeIcon.setVisibility(View.VISIBLE);
			bid.setText(item.operate);
			bid.setTag(android.R.attr.id);
			bid.setVisibility(View.VISIBLE);
			countdown.setVisibility(View.GONE);
			// Branches are tested in this order, so a full or repaid loan keeps its grey style
			// even when it is also a newcomer, VIP or high-rate loan. These two show the loan
			// total instead of the remaining amount, with an empty grey progress bar.
			if(FULL_INVEST.equalsIgnoreCase(item.operate)){

				//出借已满
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
				bid.setTextColor(Color.GRAY);
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				progressBar.setPercent(0f);
				canMoneyTitle.setText("项目总额：￥");
				canMoney.setText(DataUtil.formatMoney(item.loan_amount));

			}else if(IS_REPAY.equals(item.operate)){

				//已还款
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setBackgroundResource(R.drawable.icon_has_payment3x);
				bid.setTextColor(Color.GRAY);
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				progressBar.setPercent(0f);
				canMoneyTitle.setText("项目总额：￥");
				canMoney.setText(DataUtil.formatMoney(item.loan_amount));
			} else if(item.new_hand.equals("2")){

				// 新人标
				typeIcon.setVisibility(View.VISIBLE);
				// Reached only when operate is neither full nor repaid. new_hand must be non-null;
				// '2' here and '1' below pick the newcomer and VIP icons.
				typeIcon.setBackgroundResource(R.drawable.icon_new_invest);
				bid.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				// invent_percent is a percent string turned into a fraction, e.g. '45.5' gives
				// 0.455.
				progressBar.setPercent(Float.parseFloat(item.invent_percent)/100);

			}else if(item.new_hand.equals("1")){

				// VIP标
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setBackgroundResource(R.drawable.icon_vip_invest);
				bid.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(item.invent_percent)/100);

			}else if (Float.parseFloat(item.apr) >= 16f){

				// 超高标
				typeIcon.setVisibility(View.VISIBLE);
				// The rate threshold is inclusive: an apr of '16' takes this branch and '15.9'
				// does not. apr must parse as a float.
				typeIcon.setBackgroundResource(R.drawable.icon_welfare_invest);
				bid.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(item.invent_percent)/100);

			}else if(offset > 0){

				// 预告标
				typeIcon.setVisibility(View.VISIBLE);
				// Publish time is still ahead: the button and countdown keep the defaults set
				// earlier, and the countdown block below decides which of them shows.
				typeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bid.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(item.invent_percent)/100);
				
			}else{

				// Default style for an open loan: the icon is hidden but keeps its space, and the
				// button text is red.
				typeIcon.setVisibility(View.INVISIBLE);
				typeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bid.setTextColor(Color.RED);
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(item.invent_percent)/100);

			}
			
			//预售和当前标
			long cur_time = System.currentTimeMillis();
			// Remaining milliseconds are the offset minus the seconds since construction, minus
			// one more second. E.g. offset 3700 with the adapter built 100 s ago gives (3700 - 100
			// - 1) * 1000 = 3599000 ms.
			long z = (cur_time - createTimeMillis)/1000;
			long offsetServer = (offset-z-1)*1000; 
			// Both tests are needed, because a loan still ahead of server time may already have
			// reached its start by local elapsed time. While time remains, the countdown replaces
			// the button and the progress bar is emptied and greyed, overriding any branch above.
			if(offset > 0 && offsetServer > 0){
				bid.setVisibility(View.GONE);
				countdown.setVisibility(View.VISIBLE);
				progressBar.setPercent(0f);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				countdown.setTextSize(12f);
				/***倒计时**/
				long minute = TimeUtil.millisToMinutes(offsetServer);
				long hours = TimeUtil.minutesToHours(minute);
				long day = TimeUtil.hoursToDays(hours);
				long surplusHour = TimeUtil.hoursOfDay(hours);
				long surplusMin = TimeUtil.minutesOfHour(minute);
				StringBuilder sb = new StringBuilder();
				// Day, hour and minute are each padded to two digits when 9 or less, giving text
				// such as '02:05:41'.
				if(day > 9){
					sb.append(day);
				}else {
					sb.append("0").append(day);
				}
				sb.append(":");
				if(surplusHour > 9){
					sb.append(surplusHour);
				}else {
					sb.append("0").append(surplusHour);
				}
				sb.append(":");
				if(surplusMin > 9){
					sb.append(surplusMin);
				}else {
					sb.append("0").append(surplusMin);
				}
				countdown.setText(sb.toString());
				
			}else {
				// Restores the button for rows whose countdown has run out or that were recycled
				// from a counting row.
				bid.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
			}

		}
		
	}

	@Override
	public void doFinish(Object obj) {
		
	}
}

/*
 * Renders a list of loan listings, one row per BorrowInfoEntity. Each row's badge, colours, amount
 * label and progress bar are chosen from the listing's status text, new_hand flag, rate and
 * publish time. getView reuses recycled rows through MyViewHolder, which looks up the child views
 * once and then rebinds every field on each call. For listings that open in the future, bind shows
 * a days:hours:minutes countdown. It computes that countdown from publish_time, server_time and
 * the wall-clock time elapsed since the adapter was created.
 */
package com.ralbenex.adapter;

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

public class YMBInvestNewAdapter extends BaseAdapter implements QtydTimeCountInf{

	/**
	 * Matched against operate ignoring case; together with IS_REPAY it selects the grey
	 * presentation that shows the loan total instead of the remaining balance.
	 */
	private static final String FULL_INVEST = "已满标";
	private static final String IS_REPAY = "已还款";
	private List<BorrowInfoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Wall-clock millis at construction. bind subtracts the whole seconds elapsed since then from
	 * each listing's remaining time, so countdowns shrink on each redraw without server_time being
	 * reassigned.
	 */
	public long createTimeMillis;
	public ListView listView;
	/**
	 * Must use the same unit as publish_time; the countdown maths treats their difference as
	 * seconds. It stays 0 until a caller assigns it.
	 */
	public long server_time;

	public YMBInvestNewAdapter(Context context,List<BorrowInfoEntity> list, ListView listView) {
		this.mList=list;
		this.mInflater=LayoutInflater.from(context);
		this.listView=listView;
		createTimeMillis = System.currentTimeMillis();
	}

	/**
	 * A null list counts as empty, so the ListView shows no rows instead of failing here.
	 */
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int i) {
		return mList.get(i);
	}

	/**
	 * The position doubles as the id, so ids change whenever the list is reordered or shortened.
	 */
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		BorrowInfoEntity info = mList.get(i);
		if (view == null) {
			// The view is inflated without a parent, so the row root's layout attributes are not
			// resolved against the ListView. The holder is stored as the tag so recycled views
			// skip the findViewById lookups.
			view = mInflater.inflate(R.layout.newinvest_adapter_content, null);
			view.setTag(new MyViewHolder(view));
		}
		MyViewHolder holder = (MyViewHolder) view.getTag();
		holder.bind(info);
		return view;
	}

	/**
	 * Required by QtydTimeCountInf; this adapter does nothing when it is called.
	 */
	@Override
	public void doFinish(Object obj) {
	}

	class MyViewHolder {
		ImageView bidTypeIcon;
		/** 利率*/
		TextView apr;
		/** 标期*/
		TextView loanPeriod;
		TextView timeUnitDays;
		TextView timeUnitApr;
		TextView timeUnitDeadline;
		/** 标的名称*/
		TextView typeName;
		/** 金额标题*/
		TextView canMoneyTitle;
		/** 金额*/
		TextView canMoney;
		TextView bidStatus;
		TextView countdown;
		TextView sign;

		CustomProgressBar progressBar;
		
		/*加息*/
		ImageView rateIncreaseIcon;
		TextView addApr;
		
		MyViewHolder(View view) {
			bidTypeIcon = (ImageView) view.findViewById(R.id.img_lt_item_bid_type);
			apr=(TextView)view.findViewById(R.id.tv_lt_item_bid_apr);
			loanPeriod=(TextView)view.findViewById(R.id.tv_lt_item_bid_time);
			timeUnitDays=(TextView)view.findViewById(R.id.tv_lt_item_bid_time_ut_d);
			timeUnitApr=(TextView)view.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
			timeUnitDeadline=(TextView)view.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
			typeName = (TextView) view.findViewById(R.id.tv_lt_item_bid_typename);
			canMoneyTitle = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney_t);
			canMoney = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney);
			bidStatus = (TextView) view.findViewById(R.id.tv_lt_item_bid);
			countdown = (TextView) view.findViewById(R.id.tv_lt_item_bid2);
			sign = (TextView) view.findViewById(R.id.tv_lt_item_sign);
			progressBar = (CustomProgressBar) view.findViewById(R.id.cpb);
			
			rateIncreaseIcon = (ImageView) view.findViewById(R.id.im_list_jiaxi);
			addApr = (TextView) view.findViewById(R.id.tv_lt_item_add_apr);
		}

		/**
		 * Every field is reset on each call because a recycled view may still show another
		 * listing. The status cascade below stops at the first match, so a full or repaid listing
		 * never gets its new-hand, VIP or rate badge.
		 */
		void bind(BorrowInfoEntity bidInfo) {

			// A positive value means the listing opens later; for example publish_time 10000 and
			// server_time 6400 give 3600.
			long time = bidInfo.publish_time - server_time;
			//利率和加息
			Double add = Double.valueOf(Double.parseDouble(bidInfo.apr_add));
			if(add>0){
				apr.setText(bidInfo.apr+"%");
				addApr.setText("+"+bidInfo.apr_add);
				addApr.setVisibility(View.VISIBLE);
				rateIncreaseIcon.setVisibility(View.VISIBLE);
			}else{
				apr.setText(bidInfo.apr);
				addApr.setVisibility(View.GONE);
				rateIncreaseIcon.setVisibility(View.GONE);
			}
			
			sign.setVisibility(View.VISIBLE);

			//标期
			if (bidInfo.loan_period != null) {
				loanPeriod.setText(bidInfo.loan_period.num);
			} else {
				loanPeriod.setText("");
			}
			//金额
			canMoney.setText(DataUtil.formatAmount(bidInfo.invest_balance));
			
			//标的名称
			if(bidInfo.borrow_name.contains("】")){
				typeName.setText(bidInfo.borrow_name.split("】")[0]+"】");
			}else{
				typeName.setText(bidInfo.borrow_name);
			}
			
			// These are defaults set before the cascade. A branch below may override the icon and
			// colours, and the countdown block at the end can hide bidStatus again.
			bidTypeIcon.setBackgroundResource(R.drawable.icon_bos_bank2);
			bidTypeIcon.setVisibility(View.VISIBLE);
			
			bidStatus.setText(bidInfo.operate);
			bidStatus.setTag(android.R.attr.id);
			bidStatus.setVisibility(View.VISIBLE);
			countdown.setVisibility(View.GONE);
			
			// Full and repaid listings overwrite the invest_balance amount with loan_amount and
			// show an empty grey progress bar.
			if(FULL_INVEST.equalsIgnoreCase(bidInfo.operate)){//已满标
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
				bidStatus.setTextColor(Color.GRAY);
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);

				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.grey));
				progressBar.setPercent(0f);
				
				canMoneyTitle.setText("项目总额：￥");
				canMoney.setText(DataUtil.formatAmount(bidInfo.loan_amount));
			} else if(IS_REPAY.equals(bidInfo.operate)){//已还款
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_has_payment3x);
				bidStatus.setTextColor(Color.GRAY);
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);

				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.grey));
				progressBar.setPercent(0f);
				
				canMoneyTitle.setText("项目总额：￥");
				canMoney.setText(DataUtil.formatAmount(bidInfo.loan_amount));
			} else if(bidInfo.new_hand.equals("2")){ //新手标
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_new_invest);
				bidStatus.setTextColor(App.getInstance().getResources()
						.getColor(R.color.progress_reached_color));
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.progress_unreached_color));
				// invent_percent is a 0–100 string scaled to the bar's 0–1 range; for example '45'
				// becomes 0.45f. Non-numeric text throws.
				progressBar.setPercent(Float.parseFloat(bidInfo.invent_percent)/100);
			} else if(bidInfo.new_hand.equals("1")){ //vip标
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_vip_invest);
				bidStatus.setTextColor(App.getInstance().getResources()
						.getColor(R.color.progress_reached_color));
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bidInfo.invent_percent)/100);
			} else if (Float.parseFloat(bidInfo.apr) >= 16) {//福利标
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_welfare_invest);
				bidStatus.setTextColor(App.getInstance().getResources()
						.getColor(R.color.progress_reached_color));
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bidInfo.invent_percent)/100);
			} else if (time > 0) {//预告标
				bidTypeIcon.setVisibility(View.VISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bidStatus.setTextColor(App.getInstance().getResources()
						.getColor(R.color.progress_reached_color));
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bidInfo.invent_percent) / 100.0f);
			} else {//普通标
				// INVISIBLE keeps the icon's space in the row, so ordinary listings line up with
				// badged ones.
				bidTypeIcon.setVisibility(View.INVISIBLE);
				bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bidStatus.setTextColor(Color.RED);
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
				
				canMoneyTitle.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources()
						.getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bidInfo.invent_percent) / 100.0f);
			} 

			// Takes the remaining seconds, subtracts the whole seconds elapsed since construction
			// and one more second, then converts to millis. For example, with time 3600 and 10.5 s
			// elapsed, (3600 − 10 − 1) × 1000 = 3589000 ms.
			long countDownTime = (time - (System.currentTimeMillis() - createTimeMillis) / 1000 - 1) * 1000;
			// Both must be positive. A listing whose start time has already passed on the device,
			// even though server_time says otherwise, falls back to the status text.
			if ((time > 0) && (countDownTime > 0)) {
				bidStatus.setVisibility(View.GONE);
				countdown.setVisibility(View.VISIBLE);
				
				// The countdown state overrides whatever progress and colour the cascade set.
				progressBar.setPercent(0f);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				countdown.setTextSize(12);
				
				// Days, hour-of-day and minute-of-hour are derived through TimeUtil from the
				// remaining millis.
				long countm = TimeUtil.millisToMinutes(countDownTime);
				long counth = TimeUtil.minutesToHours(countm);
				long day = TimeUtil.hoursToDays(counth);
				long hour = TimeUtil.hourOfDay(counth);
				long minute = TimeUtil.minuteOfHour(countm);

				StringBuilder sb = new StringBuilder();
				//开售 时间表
				if (day > 9) {
					sb.append(day);
				} else {
					sb.append("0").append(day);
				}
				sb.append(":");
				if (hour > 9) {
					sb.append(hour);
				} else {
					sb.append("0").append(hour);
				}
				sb.append(":");
				if (minute > 9) {
					sb.append(minute);
				} else {
					sb.append("0").append(minute);
				}
				countdown.setText(sb.toString());
			} else {
				// Restores the status text in case a recycled view was last showing a countdown.
				bidStatus.setVisibility(View.VISIBLE);
				countdown.setVisibility(View.GONE);
			}
		}
	}
}

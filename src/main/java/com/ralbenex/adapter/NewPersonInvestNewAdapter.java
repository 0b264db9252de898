/*
 * Fills each row of a borrow-entry list from a list of BorrowInfoEntity objects. Each new row gets
 * one inflated layout and a MyViewHolder, and that holder rebinds the row on every getView call.
 * The holder shows the rate, the term, the amount and a shortened title. It then picks one status
 * style through an ordered chain: full, repaid, new_hand "2", new_hand "1", rate of at least 16,
 * not yet published, or open. The caller must set server_time before rows are drawn.
 * createTimeMillis, taken at construction, lets each countdown shrink by the time elapsed since
 * the adapter was built.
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

public class NewPersonInvestNewAdapter extends BaseAdapter implements QtydTimeCountInf {

	private LayoutInflater mInflater;
	private List<BorrowInfoEntity> mList;
	/**
	 * Server clock value that each entry's publish_time is measured against. The countdown in bind
	 * treats the difference as seconds. It stays 0 until the caller assigns it.
	 */
	public long server_time;
	public ListView listView;
	// 定时操作
	public long createTimeMillis;

	public NewPersonInvestNewAdapter(Context con, List<BorrowInfoEntity> list, ListView listView) {
		this.mList = list;
		mInflater = LayoutInflater.from(con);
		this.listView = listView;
		// Start point for the elapsed-time correction: bind subtracts the time passed since here
		// from each publish delay, so countdowns shrink on redraw without a new server_time.
		createTimeMillis = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the framework never asks getItem or getView for a
		// position in it.
		return (mList == null) ? 0 : mList.size();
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
		BorrowInfoEntity bie = mList.get(position);

		// Rows are recycled: a view is inflated and given a holder only when none is passed in.
		// Because of this, bind must reset every view that some branch changes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newinvest_adapter_content, null);
			convertView.setTag(new MyViewHolder(convertView));
		}

		MyViewHolder mHolder = (MyViewHolder) convertView.getTag();
		mHolder.bind(bie);

		return convertView;
	}

	/**
	 * Status texts matched against operate: the full status case-insensitively, the repaid status
	 * exactly.
	 */
	private static final String FULL_INVEST = "已满标";
	private static final String IS_REPAY = "已还款";

	/**
	 * Caches one row's views, found once per inflated layout, and rewrites them in bind for
	 * whichever entry the row currently shows.
	 */
	class MyViewHolder {
		ImageView bidTypeImage; // 标的类型icon
		TextView typeNameText; // 项目名称
		TextView aprText; // 收益率
		TextView timeText; // 项目期限
		TextView bidText; // 立即投标字样
		TextView bidCountdownText; // 倒计时
		TextView signText; // 标签
		TextView dayText; // 天，年
		TextView aprUnitText; // 起投，预期
		TextView deadlineText; // 起投金、期
		TextView canMoneyTitleText; // 可投金额标题
		TextView canMoneyText; // 可投金额
		CustomProgressBar progressBar; // 进度条
		ImageView jiaxiImage; // 加息icon
		TextView addAprText; // 加息收益率

		MyViewHolder(View view) {
			bidTypeImage = (ImageView) view.findViewById(R.id.img_lt_item_bid_type);
			aprText = (TextView) view.findViewById(R.id.tv_lt_item_bid_apr);
			timeText = (TextView) view.findViewById(R.id.tv_lt_item_bid_time);
			dayText = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_d);
			aprUnitText = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
			deadlineText = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
			typeNameText = (TextView) view.findViewById(R.id.tv_lt_item_bid_typename);
			canMoneyTitleText = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney_t);
			canMoneyText = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney);
			bidText = (TextView) view.findViewById(R.id.tv_lt_item_bid);
			bidCountdownText = (TextView) view.findViewById(R.id.tv_lt_item_bid2);
			signText = (TextView) view.findViewById(R.id.tv_lt_item_sign);
			progressBar = (CustomProgressBar) view.findViewById(R.id.cpb);
			jiaxiImage = (ImageView) view.findViewById(R.id.im_list_jiaxi);
			addAprText = (TextView) view.findViewById(R.id.tv_lt_item_add_apr);
		}

		void bind(BorrowInfoEntity bie) {

			// Seconds until publication relative to server_time. A positive value selects the
			// pre-release style and enables the countdown below.
			long publish_time = bie.publish_time - server_time;

			// apr_add is parsed as a number. With a bonus above 0, the base rate gets a percent
			// sign and the bonus shows as "+" and its text. Otherwise the raw rate text is shown
			// and the bonus views are hidden.
			Double apr_add = Double.valueOf(bie.apr_add);
			if (apr_add > 0.0) { // 有加息
				aprText.setText(bie.apr + "%");
				addAprText.setText("+" + bie.apr_add);
				addAprText.setVisibility(View.VISIBLE);
				jiaxiImage.setVisibility(View.VISIBLE);
			} else {
				aprText.setText(bie.apr); // 收益率
				addAprText.setVisibility(View.GONE);
				jiaxiImage.setVisibility(View.GONE);
			}
			signText.setVisibility(View.VISIBLE);

			// 项目期限
			if (bie.loan_period != null) {
				timeText.setText(bie.loan_period.num);
			} else {
				timeText.setText("");
			}

			// The available amount is the default; the full and repaid branches replace it with
			// loan_amount. The title after it keeps text up to and including the first 】, so 【A】B
			// becomes 【A】, and a name without 】 is shown whole.
			canMoneyText.setText(DataUtil.formatAmount(bie.invest_balance));
			// 项目名称
			typeNameText.setText(bie.borrow_name.contains("】") ? (bie.borrow_name.split("】")[0] + "】") : bie.borrow_name);
			// Defaults are set before the status chain so a recycled row does not keep another
			// entry's icon, timer or hidden bid text.
			bidTypeImage.setBackgroundResource(R.drawable.icon_bos_bank2);
			bidTypeImage.setVisibility(View.VISIBLE);
			bidText.setText(bie.operate);
			bidText.setTag(android.R.attr.id);
			bidText.setVisibility(View.VISIBLE);
			bidCountdownText.setVisibility(View.GONE);

			// Branch order decides the style. A full or repaid entry takes that style even when
			// new_hand or its rate would match a later branch. The pre-release style is reached
			// only by entries matching none of those.
			if (FULL_INVEST.equalsIgnoreCase(bie.operate)) {
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
				bidText.setTextColor(Color.GRAY);
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);

				// Closed entries show an empty grey bar and switch the amount line to the loan
				// total.
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				// 进度条
				progressBar.setPercent(0);
				canMoneyTitleText.setText("项目总额：￥");
				canMoneyText.setText(DataUtil.formatAmount(bie.loan_amount));
			} else if (IS_REPAY.equals(bie.operate)) { // 已还款
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_has_payment3x);
				bidText.setTextColor(Color.GRAY);
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				progressBar.setPercent(0);
				canMoneyTitleText.setText("项目总额：￥");
				canMoneyText.setText(DataUtil.formatAmount(bie.loan_amount));
			} else if (bie.new_hand.equals("2")) { // 新手
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_new_invest);
				bidText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
				canMoneyTitleText.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				// invent_percent is a percentage string scaled to a fraction: "45" gives 0.45.
				progressBar.setPercent(Float.parseFloat(bie.invent_percent) / 100);

			} else if (bie.new_hand.equals("1")) { // VIP
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_vip_invest);
				bidText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
				canMoneyTitleText.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bie.invent_percent) / 100);
			} else if (Float.parseFloat(bie.apr) >= 16) { // 福利标
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_welfare_invest);
				bidText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
				canMoneyTitleText.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bie.invent_percent) / 100);
			} else if (publish_time > 0) { // 预发布
				bidTypeImage.setVisibility(View.VISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bidText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
				canMoneyTitleText.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bie.invent_percent) / 100);
			} else {
				// Open entries keep the icon's space but hide the icon, and show red bid text.
				bidTypeImage.setVisibility(View.INVISIBLE);
				bidTypeImage.setBackgroundResource(R.drawable.icon_foreshow_invest);
				bidText.setTextColor(Color.RED);
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
				canMoneyTitleText.setText("可投金额：￥");
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
				progressBar.setPercent(Float.parseFloat(bie.invent_percent) / 100);
			}

			long time_long = 0;
			time_long = publish_time;
			// Milliseconds since construction, cut to whole seconds, are taken off the publish
			// delay, one more second is removed, and the result is turned into milliseconds.
			// Example: a delay of 3600 with 10500 ms elapsed gives (3600 - 10 - 1) * 1000 =
			// 3589000.
			long currentTimeMillis = System.currentTimeMillis() - createTimeMillis;
			time_long = (time_long - currentTimeMillis / 1000 - 1) * 1000;

			// Only entries still waiting after that adjustment show the timer. It overrides any
			// branch above by hiding the bid text and forcing an empty grey bar.
			if (publish_time > 0 && time_long > 0) {

				bidText.setVisibility(View.GONE);
				bidCountdownText.setVisibility(View.VISIBLE);
				progressBar.setPercent(0);
				progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
				bidCountdownText.setTextSize(12);

				long seconds = TimeUtil.toSeconds(time_long);// 秒
				long min_long = TimeUtil.toMinutes(seconds);// 分钟
				long hours = TimeUtil.toHours(min_long);// 小时
				long min = TimeUtil.minuteOfHour(min_long);// 分钟
				long sec = TimeUtil.secondOfMinute(seconds);// 秒

				// Each field below 10 is zero-padded to two digits, giving HH:MM:SS. Hours of 100
				// or more print all their digits.
				StringBuilder minStr = new StringBuilder();
				if (hours > 9) {
					minStr.append(hours);
				} else {
					minStr.append("0").append(hours);
				}
				minStr.append(":");

				if (min > 9) {
					minStr.append(min);
				} else {
					minStr.append("0").append(min);
				}

				minStr.append(":");

				if (sec > 9) {
					minStr.append(sec);
				} else {
					minStr.append("0").append(sec);
				}

				bidCountdownText.setText(minStr.toString());

			} else {
				// Otherwise the bid text is shown again, including for closed entries whose branch
				// already made it visible.
				bidText.setVisibility(View.VISIBLE);
				bidCountdownText.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void doFinish(Object time_count) {

	}

}

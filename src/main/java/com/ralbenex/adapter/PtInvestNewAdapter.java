/*
 * Binds BorrowInfoEntity items to recycled newtouadapter_layout rows with name, rate, period,
 * rounded balance and progress. getView first resets a row to the open-item look, then lets the
 * operate text switch it to a full or repaid badge, or else picks progress by new_hand,
 * real_state, apr and time to publish in that order. Time to publish comes from publish_time minus
 * the caller-set server_time, less the whole seconds since construction. While positive it also
 * builds an HH:mm:ss countdown string. QtydTimeCountInf is implemented with an empty doFinish.
 */
package com.ralbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class PtInvestNewAdapter extends BaseAdapter implements QtydTimeCountInf {

	public ListView listView;
	/**
	 * Wall-clock time at construction; whole seconds elapsed since then are taken off each item's
	 * time to publish.
	 */
	public long createTimeMillis;
	/**
	 * Server clock in publish_time's unit; it is 0 until a caller assigns it, which makes
	 * remainTime equal publish_time.
	 */
	public long server_time;
	private List<BorrowInfoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Matched case-insensitively against operate, as is FULL_INVEST, to choose a badge in place of
	 * progress.
	 */
	private static final String IS_REPAY = "已还款";
	private static final String FULL_INVEST = "已满标";

	public PtInvestNewAdapter(Context context, List<BorrowInfoEntity> list, ListView listView) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.listView = listView;
		this.createTimeMillis = System.currentTimeMillis();
	}

	public int getCount() {
		// A null list gives zero rows instead of an exception.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids move when the list changes.
		return position;
	}

	/**
	 * Reuses convertView when given and rebinds every field, since a recycled row still shows the
	 * state of its previous item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		PTViewHolder holder = null;
		// New row: inflate it and cache its child views in a holder kept as the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newtouadapter_layout, null);
			holder = new PTViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rateText = (TextView) convertView.findViewById(R.id.tv_linv);
			holder.dayNumText = (TextView) convertView.findViewById(R.id.tv_daynum);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.remainMoneyText = (TextView) convertView.findViewById(R.id.tv_sy_money);
			holder.yuanText = (TextView) convertView.findViewById(R.id.tv_yuan);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_tu);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
			convertView.setTag(holder);
		} else {
			holder = (PTViewHolder) convertView.getTag();
		}

		final BorrowInfoEntity item = mList.get(position);

		long remainTime = item.publish_time - server_time;//距发布剩余秒数
		// apr shows with a percent sign only when apr_add is positive: apr "10" and apr_add "2"
		// give "10%", apr_add "0" gives "10"; apr_add must be numeric or parseDouble throws.
		Double detail_apr_add = Double.valueOf(Double.parseDouble(item.apr_add));//利率添加
		if (detail_apr_add > 0) {
			holder.rateText.setText(item.apr + "%");
		}else{
			holder.rateText.setText(item.apr);
		}
		if (item.loan_period != null && item.loan_period != null) {
			holder.dayNumText.setText(item.loan_period.num);
		} else {
			holder.dayNumText.setText("");
		}
		// Balance rounded half-up to a whole number, e.g. 2500.5 shows as 2501.
		Double money = Double.valueOf(item.invest_balance);
		BigDecimal bigDecimal = new BigDecimal(money.doubleValue());
		BigDecimal setScale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
		holder.moneyText.setText(String.valueOf(setScale));
		// Logs the string form of the whole list on every row bind.
		LogUtils.log("Tagadapter"+mList);
		// A name with 】 keeps only the text up to and including the first 】, so "【A】B" shows
		// "【A】".
		if (item.borrow_name.contains("】")) {
			String[] split = item.borrow_name.split("】");
			holder.nameText.setText(split[0] + "】");
		} else {
			holder.nameText.setText(item.borrow_name);
		}
		// Default progress is invent_percent rounded half-up, e.g. 49.5 gives 50.
		Double percent = Double.valueOf(item.invent_percent);
		BigDecimal bigDecimals = new BigDecimal(percent.doubleValue());
		BigDecimal setScales = bigDecimals.setScale(0, BigDecimal.ROUND_HALF_UP);
		holder.progressBar.setProgress(Integer.parseInt(String.valueOf(setScales)));
		// Reset to the open-item look before the state checks: amounts and progress shown, badge
		// hidden, so a row recycled from a full or repaid item does not keep its badge.
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.moneyText.setVisibility(View.VISIBLE);
		holder.remainMoneyText.setVisibility(View.VISIBLE);
		holder.yuanText.setVisibility(View.VISIBLE);
		holder.statusImage.setVisibility(View.GONE);
		// Only the full and repaid paths make statusImage visible, each with its own drawable, and
		// they hide progress and the amount texts.
		if (FULL_INVEST.equalsIgnoreCase(item.operate)) {
			/*满标*/
			holder.progressBar.setVisibility(View.GONE);
			holder.moneyText.setVisibility(View.GONE);
			holder.remainMoneyText.setVisibility(View.GONE);
			holder.yuanText.setVisibility(View.GONE);
			holder.statusImage.setImageResource(R.drawable.yimanbiao);
			holder.statusImage.setVisibility(View.VISIBLE);
		}else if (IS_REPAY.equalsIgnoreCase(item.operate)) {
			/*已还款*/
			holder.progressBar.setVisibility(View.GONE);
			holder.moneyText.setVisibility(View.GONE);
			holder.remainMoneyText.setVisibility(View.GONE);
			holder.yuanText.setVisibility(View.GONE);
			holder.statusImage.setImageResource(R.drawable.yihuankauan);
			holder.statusImage.setVisibility(View.VISIBLE);
		}else {
			// Open items go through new_hand, then real_state, then apr, then time to publish; the
			// last two branches cover every remaining item. For new_hand "2" or "1", a rounded 100
			// shows as an empty bar.
			if (item.new_hand.equals("2")) {
				// 新手标
				Double isnewpercent = Double.valueOf(item.invent_percent);
				BigDecimal isnewbiaos = new BigDecimal(isnewpercent.doubleValue());
				BigDecimal isnewbaskBigDecimal = isnewbiaos.setScale(0, BigDecimal.ROUND_HALF_UP);
				if (Integer.parseInt(String.valueOf(isnewbaskBigDecimal)) == 100) {
					holder.progressBar.setProgress(0);
				} else {
					holder.progressBar.setProgress(Integer.parseInt(String.valueOf(isnewbaskBigDecimal)));
				}
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			} else if (item.new_hand.equals("1")) {
				// 新手标
				Double isnewpercent = Double.valueOf(item.invent_percent);
				BigDecimal isnewbiaos = new BigDecimal(isnewpercent.doubleValue());
				BigDecimal isnewbaskBigDecimal = isnewbiaos.setScale(0, BigDecimal.ROUND_HALF_UP);
				if (Integer.parseInt(String.valueOf(isnewbaskBigDecimal)) == 100) {
					holder.progressBar.setProgress(0);
				} else {
					holder.progressBar.setProgress(Integer.parseInt(String.valueOf(isnewbaskBigDecimal)));
				}
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			} else if (item.new_hand.equals("0") && item.real_state.equals("2")) {
				// Progress is first taken from the rounded balance (a balance rounding to 100
				// gives 0), then replaced by rounded invent_percent further down, so the bar ends
				// at invent_percent; the name is set again with the 】 rule.
				Double percentjuest = Double.valueOf(item.invest_balance);
				BigDecimal percent_juest_big = new BigDecimal(percentjuest.doubleValue());
				BigDecimal percent_jue_big_BigDecimal = percent_juest_big.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
				if (Integer.parseInt(String.valueOf(percent_jue_big_BigDecimal)) == 100) {
					holder.progressBar.setProgress(0);
				} else {
					holder.progressBar.setProgress(Integer.parseInt(String.valueOf(percent_jue_big_BigDecimal)));
				}
				if (item.borrow_name.contains("】")) {
					String[] split = item.borrow_name.split("】");
					holder.nameText.setText(split[0] + "】");
				} else {
					holder.nameText.setText(item.borrow_name);
				}
				Double percentjueshi = Double.valueOf(item.invent_percent);
				BigDecimal percentjueshi_big = new BigDecimal(percentjueshi.doubleValue());
				BigDecimal percentjueshis = percentjueshi_big.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.progressBar.setProgress(Integer.parseInt(String.valueOf(percentjueshis)));
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			} else if (Float.parseFloat(item.apr) >= 16) {
				// 高利率标
				Double percentgulv = Double.valueOf(item.invent_percent);
				BigDecimal percentgulv_big = new BigDecimal(percentgulv.doubleValue());
				BigDecimal percentgulvs = percentgulv_big.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.progressBar.setProgress(Integer.parseInt(String.valueOf(percentgulvs)));
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			} else if (remainTime > 0) {
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			} else if (remainTime <= 0) {
				Double percent_each = Double.valueOf(item.invent_percent);
				BigDecimal percent_each_big = new BigDecimal(percent_each.doubleValue());
				BigDecimal percent_each_bigs = percent_each_big.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.progressBar.setProgress(Integer.parseInt(String.valueOf(percent_each_bigs)));
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
			}
		}
		// 剩余秒数，扣除列表创建后经过的时间
		long remainMillis = (remainTime) - (System.currentTimeMillis() - createTimeMillis) / 1000 - 1;
		// The countdown is built only while the item is unpublished and time remains after the
		// elapsed-time correction.
		if (remainTime > 0) {
			if (remainMillis > 0) {
				// 倒计时开始
				remainMillis = remainMillis * 1000;
				Double percent_each = Double.valueOf(item.invent_percent);
				BigDecimal percent_each_big = new BigDecimal(percent_each.doubleValue());
				BigDecimal percent_each_bigs = percent_each_big.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.progressBar.setProgress(Integer.parseInt(String.valueOf(percent_each_bigs)));
				holder.moneyText.setVisibility(View.VISIBLE);
				holder.remainMoneyText.setVisibility(View.VISIBLE);
				holder.yuanText.setVisibility(View.VISIBLE);
				// 时分秒
				long ss = TimeUtil.toSeconds(remainMillis);
				long mm = TimeUtil.toMinutes(ss);
				long HH = TimeUtil.toHours(mm);
				long mm_sf = TimeUtil.minuteOfHour(mm);
				long ss_sf = TimeUtil.secondOfMinute(ss);
				StringBuilder builder = new StringBuilder();
				// Fields of 9 or less get a leading zero and are joined by colons, e.g. 0, 4 and
				// 30 give "00:04:30"; hours of 100 or more keep all digits.
				if (HH > 9) {
					builder.append(HH);
				} else {
					builder.append("0").append(HH);
				}
				builder.append(":");
				if (mm_sf > 9) {
					builder.append(mm_sf);
				} else {
					builder.append("0").append(mm_sf);
				}
				builder.append(":");
				if (ss_sf > 9) {
					builder.append(ss_sf);
				} else {
					builder.append("0").append(ss_sf);
				}
			}
		}
		return convertView;
	}

	/**
	 * Child views of one row, stored in the row's tag so rebinding needs no lookups.
	 */
	private class PTViewHolder {
		TextView nameText;
		TextView rateText;
		TextView dayNumText;
		TextView moneyText;
		TextView remainMoneyText;
		TextView yuanText;
		ProgressBar progressBar;
		ImageView statusImage;
	}

	/**
	 * QtydTimeCountInf callback with an empty body; a finished count leaves the rows unchanged.
	 */
	@Override
	public void doFinish(Object obj) {

	}
}

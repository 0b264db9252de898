/*
 * Binds a list of BorrowInfoEntity loan listings to ListView rows, reusing each row's view holder
 * through the view tag. getView fetches the entity and hands it to MyViewHolder.bind, which fills
 * the row's text fields and picks one display case from the entity's operate status, new_hand
 * flag, apr and time until publication. Every bind call reads the adapter's createTimeMillis and
 * server_time, which together give the countdown to a listing's publish time. The countdown text
 * is computed once per bind, so it changes only when the row is bound again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.view.CustomProgressBar;

import java.math.BigDecimal;
import java.util.List;

public class HomeMainNewAdapter extends BaseAdapter implements QtydTimeCountInf {
    private LayoutInflater mInflater;
    private List<BorrowInfoEntity> mList;
    /**
     * Status text that selects the fully subscribed case in bind; it is compared
     * case-insensitively with operate.
     */
    private final static String FULL_INVEST = "已满标";
    /**
     * Status text for the repaid case; it is compared with exact equals and checked only after
     * FULL_INVEST.
     */
    private final static String IS_REPAY = "已还款";
    public ListView listView;
    /**
     * Wall-clock time when the adapter was built; bind subtracts the whole seconds elapsed since
     * then from the publish gap, so the countdown shrinks each time a row is bound again.
     */
    public long createTimeMillis;
    /**
     * Reference clock that bind subtracts from publish_time; it starts at 0, and while it stays 0
     * the gap equals publish_time itself.
     */
    public long server_time;

    public HomeMainNewAdapter(Context context, List<BorrowInfoEntity> listData, ListView lv) {
        this.mList = listData;
        this.mInflater = LayoutInflater.from(context);
        this.listView = lv;
        // Captured at construction; elapsed time in bind is measured from this moment.
        createTimeMillis = System.currentTimeMillis();
    }

    @Override
    public int getCount () {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem (int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId (int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        final BorrowInfoEntity item = mList.get(position);
        MyViewHolder holder = null;
        // Recycled rows carry their MyViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied and ListView supplies its own.
            convertView = mInflater.inflate(R.layout.newhomefragment_adapter_content, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.bind(item);
        return convertView;
    }

    @Override
    public void doFinish (Object v) {

    }

    /**
     * Caches one row's views and writes an entity into them; there is one instance per inflated
     * row.
     */
    class MyViewHolder {
        ImageView bidTypeIcon, interestIcon;
        TextView timeUnitDay, timeUnitApr, canInvestTitle, loanPeriodText, typeName, bidStatus, canInvestMoney, countdown, apr, timeUnitDeadline, signText, addApr;
        CustomProgressBar progressBar;
        TextView sloganText;
        RelativeLayout reQian;
        TextView sybName, yearRate, qtMoney, period, remainMoney;

        MyViewHolder (View row) {
            bidTypeIcon = (ImageView) row.findViewById(R.id.img_lt_item_bid_type);
            apr = (TextView) row.findViewById(R.id.tv_lt_item_bid_apr);
            loanPeriodText = (TextView) row.findViewById(R.id.tv_lt_item_bid_time);
            timeUnitDay = (TextView) row.findViewById(R.id.tv_lt_item_bid_time_ut_d);
            timeUnitApr = (TextView) row.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
            timeUnitDeadline = (TextView) row.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
            typeName = (TextView) row.findViewById(R.id.tv_lt_item_bid_typename);
            canInvestTitle = (TextView) row.findViewById(R.id.tv_lt_item_bid_canmoney_t);
            canInvestMoney = (TextView) row.findViewById(R.id.tv_lt_item_bid_canmoney);
            bidStatus = (TextView) row.findViewById(R.id.tv_lt_item_bid);
            countdown = (TextView) row.findViewById(R.id.tv_lt_item_bid2);
            signText = (TextView) row.findViewById(R.id.tv_lt_item_sign);
            progressBar = (CustomProgressBar) row.findViewById(R.id.cpb);
            interestIcon = (ImageView) row.findViewById(R.id.im_list_jiaxi);
            addApr = (TextView) row.findViewById(R.id.tv_lt_item_add_apr);
            reQian = (RelativeLayout) row.findViewById(R.id.re_qian);
            // The re_qian block is hidden when the holder is created, and bind does not show it
            // again.
            hideReQian();
            sloganText = (TextView) row.findViewById(R.id.tv_wenan);
            sybName = (TextView) row.findViewById(R.id.tv_sybname);
            yearRate = (TextView) row.findViewById(R.id.tv_syyearli);
            qtMoney = (TextView) row.findViewById(R.id.tv_qtmoney);
            period = (TextView) row.findViewById(R.id.tv_qixian);
            remainMoney = (TextView) row.findViewById(R.id.tv_yvmoney);
        }

        private void hideReQian () {
            reQian.setVisibility(View.GONE);
        }

        void bind (BorrowInfoEntity data) {
            // Gap between the listing's publish time and server_time; a positive value means the
            // listing is not yet published. It drives both the pre-publication case and the
            // countdown at the end of bind.
            long lastTime = (data.publish_time - server_time);


            // apr_add is parsed as a number, and a null or non-numeric value throws here. With a
            // bonus above 0 the rate texts get a percent sign and addApr gets a plus and the
            // bonus, e.g. apr 8 and apr_add 2 give 8% and +2.
            if (Double.valueOf(Double.parseDouble(data.apr_add)) > 0) {
                this.apr.setText(data.apr +"%");
                this.apr.setVisibility(View.GONE);

                yearRate.setText(data.apr + "%");
                addApr.setText("+" + data.apr_add);
                addApr.setVisibility(View.GONE);

                this.interestIcon.setVisibility(View.GONE);
            } else {
                this.apr.setText(data.apr);
                this.apr.setVisibility(View.GONE);

                yearRate.setText(data.apr);
                addApr.setVisibility(View.GONE);

                this.interestIcon.setVisibility(View.GONE);
            }
            signText.setVisibility(View.GONE);
            // A missing loan_period blanks both period fields rather than leaving the previous
            // item's text on a recycled row.
            if (data.loan_period != null) {
                this.loanPeriodText.setText(data.loan_period.num);
                this.loanPeriodText.setVisibility(View.GONE);

                period.setText(data.loan_period.num);
            } else {
                this.loanPeriodText.setText("");
                period.setText("");
            }
            // invest_balance is rounded half-up to a whole number for remainMoney, e.g. 1234.5
            // gives 1235 and 1234.4 gives 1234; the full and repaid cases later replace it with
            // the formatted loan_amount.
            Double s = Double.valueOf(data.invest_balance);
            BigDecimal des = new BigDecimal(s).setScale(0, BigDecimal.ROUND_HALF_UP);
            remainMoney.setText(String.valueOf(des));

            qtMoney.setText(data.invest_minimum);

            this.canInvestMoney.setText(DataUtil.formatMoney(data.invest_balance));
            this.canInvestMoney.setVisibility(View.GONE);

            // Keeps borrow_name up to and including its first 】, e.g. 【A】B-01 shows as 【A】, while
            // names without 】 are shown whole; borrow_name must not be null.
            if (data.borrow_name.contains("】")) {
                typeName.setText(data.borrow_name.split("】")[0] + "】");
            } else {
                typeName.setText(data.borrow_name);
            }
            typeName.setVisibility(View.GONE);

            sybName.setText(data.borrow_name);

            // Replaces the yearRate text set in the apr branch above, so the row ends with the raw
            // apr string and no percent sign.
            yearRate.setText(data.apr);
            this.bidTypeIcon.setBackgroundResource(R.drawable.icon_bos_bank2);
            this.bidTypeIcon.setVisibility(View.GONE);

            bidStatus.setText(data.operate);


            bidStatus.setTag(android.R.attr.id);
            bidStatus.setVisibility(View.GONE);

            countdown.setVisibility(View.GONE);
            // Cleared before the case chain so that a recycled row drops its previous slogan; only
            // some cases set a new one.
            sloganText.setText("");

            // Cases are tried in order and the first match wins: fully subscribed, repaid,
            // new_hand 2, new_hand 1, apr of at least 16, not yet published, and otherwise open. A
            // full listing with new_hand 2 therefore takes this first case. Any listing that gets
            // past the first two checks needs a non-null new_hand, and from the fifth on a numeric
            // apr.
            if (FULL_INVEST.equalsIgnoreCase(data.operate)) {
                //满标
                this.bidTypeIcon.setVisibility(View.GONE);

                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
                bidStatus.setTextColor(Color.GRAY);
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                // Finished listings get an empty grey progress bar.
                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                this.progressBar.setPercent(0);
                this.progressBar.setVisibility(View.GONE);

                canInvestTitle.setText("项目总额：￥");
                canInvestTitle.setVisibility(View.GONE);

                // Finished listings show the total loan amount in place of the remaining balance.
                this.canInvestMoney.setText(DataUtil.formatMoney(data.loan_amount));
                this.canInvestMoney.setVisibility(View.GONE);
                remainMoney.setText(DataUtil.formatMoney(data.loan_amount));
                sloganText.setText("精选推荐");
            }else if(IS_REPAY.equals(data.operate)){
                //已还款
                this.bidTypeIcon.setVisibility(View.GONE);
                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_has_payment3x);
                bidStatus.setTextColor(Color.GRAY);
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                this.progressBar.setPercent(0);
                this.progressBar.setVisibility(View.GONE);

                canInvestTitle.setText("项目总额：￥");
                this.canInvestMoney.setText(DataUtil.formatMoney(data.loan_amount));
                remainMoney.setText(DataUtil.formatMoney(data.loan_amount));
                sloganText.setText("精选推荐");
            } else if (data.new_hand.equals("2")) {
                //新手标
                this.bidTypeIcon.setVisibility(View.GONE);

                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_new_invest);
                bidStatus.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                canInvestTitle.setText("可投金额：￥");
                canInvestTitle.setVisibility(View.GONE);

                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                // invent_percent is divided by 100, e.g. 45 gives 0.45; a non-numeric value
                // throws.
                this.progressBar.setPercent(Float.parseFloat(data.invent_percent) / 100);

                this.progressBar.setVisibility(View.GONE);
                sloganText.setText("新手专享");
            } else if (data.new_hand.equals("1")) {

                //Vip标
                this.bidTypeIcon.setVisibility(View.GONE);

                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_vip_invest);
                bidStatus.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                canInvestTitle.setText("可投金额：￥");
                canInvestTitle.setVisibility(View.GONE);

                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                this.progressBar.setPercent(Float.parseFloat(data.invent_percent) / 100);
                this.progressBar.setVisibility(View.GONE);
                sloganText.setText("VIP专享");
            } else if (Float.parseFloat(data.apr) >= 16) {//福利标

                this.bidTypeIcon.setVisibility(View.GONE);

                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_welfare_invest);
                bidStatus.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                canInvestTitle.setText("可投金额：￥");
                canInvestTitle.setVisibility(View.GONE);

                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                this.progressBar.setPercent(Float.parseFloat(data.invent_percent) / 100);
                this.progressBar.setVisibility(View.GONE);

            } else if (lastTime > 0) {
                //预告标
                this.bidTypeIcon.setVisibility(View.GONE);

                // For listings whose publish time is still ahead of server_time; the countdown
                // block below resets their progress bar.
                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bidStatus.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatus.setVisibility(View.GONE);


            } else {
                // Default for published listings that match no case above: status text in red,
                // progress taken from invent_percent.
                this.bidTypeIcon.setVisibility(View.GONE);

                this.bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bidStatus.setTextColor(Color.RED);
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                canInvestTitle.setText("可投金额：￥");
                canInvestTitle.setVisibility(View.GONE);

                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                this.progressBar.setPercent(Float.parseFloat(data.invent_percent) / 100);
                this.progressBar.setVisibility(View.GONE);
            }

            // Seconds left until publication, minus the whole seconds elapsed since construction
            // and one more second, then turned into milliseconds. E.g. lastTime 3725 with 5.4 s
            // elapsed gives 3725 - 5 - 1 = 3719 s, so diff is 3719000.
            long diff = lastTime - (System.currentTimeMillis() - createTimeMillis) / 1000 - 1;
            diff = diff * 1000;
            // Both checks are needed, because diff can reach zero or less while lastTime is still
            // positive; such listings skip the countdown.
            if (lastTime > 0 && diff > 0) {
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

                // A pending listing's bar is reset to empty and grey, overriding whatever the case
                // chain set.
                this.progressBar.setPercent(0);
                this.progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                this.progressBar.setVisibility(View.GONE);
                countdown.setTextSize(12f);

                // The hour, minute and second parts of the countdown come from TimeUtil
                // conversions of diff.
                long ms = TimeUtil.toTotalSeconds(diff);
                long minutes = TimeUtil.toTotalMinutes(ms);
                long hour = TimeUtil.getHours(minutes);
                long min = TimeUtil.getMinutes(minutes);
                long sec = TimeUtil.getSeconds(ms);
                StringBuilder sb = new StringBuilder();
                // Each part below 10 gets a leading zero, so 1, 2 and 9 read 01:02:09; hours of
                // 100 or more are written in full, e.g. 120:00:00.
                if (hour > 9) {
                    sb.append(hour);
                } else {
                    sb.append("0").append(hour);
                }
                sb.append(":");
                if (min > 9) {
                    sb.append(min);
                } else {
                    sb.append("0").append(min);
                }
                sb.append(":");
                if (sec > 9) {
                    sb.append(sec);
                } else {
                    sb.append("0").append(sec);
                }
                countdown.setText(sb.toString());
                countdown.setVisibility(View.GONE);
            } else {
                bidStatus.setVisibility(View.GONE);

                countdown.setVisibility(View.GONE);

            }
        }
    }
}

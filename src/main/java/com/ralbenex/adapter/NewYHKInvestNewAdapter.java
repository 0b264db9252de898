/*
 * Fills each row of a borrow-entry list. Each new row gets one inflated layout, its views are
 * cached in a PTViewHolder kept as the view tag, and every field is bound directly in getView.
 * Each row shows the rate, the term, the available amount rounded to a whole number, a shortened
 * title and a progress bar set from invent_percent. A status chain then either hides the progress
 * and amount views behind a full or repaid image, or adjusts the progress value for newcomer, VIP,
 * ordinary, welfare and published entries. server_time must be assigned before rows are drawn.
 * createTimeMillis records construction time so elapsed time can be taken off each publish delay.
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
import com.ralbenex.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class NewYHKInvestNewAdapter extends BaseAdapter implements QtydTimeCountInf {

    // 列表数据集合
    private List<BorrowInfoEntity> mList;
    public ListView listView;
    private LayoutInflater mInflater;

    /**
     * Server clock value each entry's publish_time is compared with; the difference is used as
     * seconds. It stays 0 until the caller assigns it.
     */
    public long server_time;
    /**
     * Construction time in milliseconds. The time elapsed since then is subtracted from each
     * publish delay when rows are drawn.
     */
    public long createTimeMillis;

    /**
     * 构造器
     *
     * @param context   activity上下文
     * @param bie_array 数据集合列表
     * @param listview  所属列表
     */
    public NewYHKInvestNewAdapter(Context context, List<BorrowInfoEntity> bie_array, ListView listview) {
        this.mList = bie_array;
        mInflater = LayoutInflater.from(context);
        this.listView = listview;
        createTimeMillis = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        BorrowInfoEntity bee = mList.get(position);
        PTViewHolder holder = null;

        if (convertView == null) { // convertView可以重复利用
            // 找到该项布局文件
            convertView = mInflater.inflate(R.layout.newtouadapter_layout, null);
            holder = new PTViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_linv);
            holder.dayNumText = (TextView) convertView.findViewById(R.id.tv_daynum);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.remainMoneyText = (TextView) convertView.findViewById(R.id.tv_sy_money);
            holder.yuanText = (TextView) convertView.findViewById(R.id.tv_yuan);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_tu);

            // 将这个ViewHolder存入到convertView内部
            convertView.setTag(holder);
        } else {
            // 已经存在,得到这个ViewHolder
            holder = (PTViewHolder) convertView.getTag();
        }

        // Positive while the entry is not yet published relative to server_time.
        long publish_time = bee.publish_time - server_time;

        Double apr_add = Double.valueOf(bee.apr_add);
        // With a bonus above 0, the base rate is shown with a percent sign. Otherwise the raw rate
        // text is shown as is.
        if (apr_add > 0.0) { // 有加息
            holder.rateText.setText(bee.apr + "%");
        } else {
            holder.rateText.setText(bee.apr);
        }

        if (bee.loan_period != null) {
            holder.dayNumText.setText(bee.loan_period.num);
        } else {
            holder.dayNumText.setText("");
        }

        // The amount string is parsed, rounded half up to no decimals and shown as a plain
        // integer: "1234.5" becomes 1235.
        Double invest_balance = Double.valueOf(bee.invest_balance);
        BigDecimal bd_invest_balance = new BigDecimal(invest_balance);
        bd_invest_balance = bd_invest_balance.setScale(0, BigDecimal.ROUND_HALF_UP);

        holder.moneyText.setText(String.valueOf(bd_invest_balance));

        // 项目名称
        holder.nameText.setText(bee.borrow_name.contains("】") ? (bee.borrow_name.split("】")[0] + "】") : bee.borrow_name);

        // Default progress is invent_percent rounded half up to a whole percent, so 66.5 gives 67.
        // The branches below may replace it.
        Double progressDivi = Double.valueOf(bee.invent_percent);
        BigDecimal progressBigDecimal = new BigDecimal(progressDivi);
        progressBigDecimal = progressBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);

        // 进度条
        holder.progressBar.setProgress(Integer.parseInt(String.valueOf(progressBigDecimal)));

        // These views are made visible and the status image cleared on every bind, because a
        // recycled row may still carry the hidden views or image of a full or repaid entry.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.moneyText.setVisibility(View.VISIBLE);
        holder.remainMoneyText.setVisibility(View.VISIBLE);
        holder.yuanText.setVisibility(View.VISIBLE);
        holder.statusImage.setImageDrawable(null);

        // Full and repaid entries hide the progress bar and both amount texts and show only a
        // status image. These two checks come first, so they win over new_hand and rate.
        if (FULL_INVEST.equalsIgnoreCase(bee.operate)) { // 已满标
            holder.progressBar.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.GONE);
            holder.remainMoneyText.setVisibility(View.GONE);
            holder.yuanText.setVisibility(View.GONE);
            holder.statusImage.setImageResource(R.drawable.yimanbiao);
        } else if (IS_REPAY.equalsIgnoreCase(bee.operate)) { // 已还款
            holder.progressBar.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.GONE);
            holder.remainMoneyText.setVisibility(View.GONE);
            holder.yuanText.setVisibility(View.GONE);
            holder.statusImage.setImageResource(R.drawable.yihuankauan);
        } else if (bee.new_hand.equals("2")) { // 新手
            Double balance = Double.valueOf(bee.invent_percent);
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);

            // For newcomer entries, a progress that rounds to exactly 100 is drawn as 0; any other
            // value keeps the rounded percent.
            if (Integer.parseInt(String.valueOf(bd_balance)) == 100) {
                holder.progressBar.setProgress(0);
            } else {
                holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));
            }
        } else if (bee.new_hand.equals("1")) { // VIP
            Double balance = Double.valueOf(bee.invent_percent);
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);

            // VIP entries follow the same rule: a rounded 100 is drawn as an empty bar.
            if (Integer.parseInt(String.valueOf(bd_balance)) == 100) {
                holder.progressBar.setProgress(0);
            } else {
                holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));
            }
        } else if (bee.new_hand.equals("0") && bee.real_state.equals("2")) {
            Double balance = Double.valueOf(bee.invest_balance); // 可投金额
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);

            if (Integer.parseInt(String.valueOf(bd_balance)) == 100) {
                holder.progressBar.setProgress(0);
            } else {
                holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));
            }

            holder.nameText.setText(bee.borrow_name.contains("】") ? (bee.borrow_name.split("】")[0] + "】") : bee.borrow_name); // 项目标题

            Double progressDivi1 = Double.valueOf(bee.invent_percent);
            BigDecimal progressBigDecimal1 = new BigDecimal(progressDivi1);
            progressBigDecimal1 = progressBigDecimal1.setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.progressBar.setProgress(Integer.parseInt(String.valueOf(progressBigDecimal1)));
        } else if (Float.parseFloat(bee.apr) >= 16) { // 福利标
            Double balance = Double.valueOf(bee.invent_percent);
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));
        } else if (publish_time <= 0) {
            Double balance = Double.valueOf(bee.invent_percent);
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));
        }

        long time_long;
        time_long = publish_time; // 发布时间和服务器时间的差
        // Remaining wait in milliseconds: whole seconds elapsed since construction, plus one extra
        // second, are taken off the publish delay. Example: a delay of 120 with 5300 ms elapsed
        // gives (120 - 5 - 1) * 1000 = 114000.
        time_long = (time_long - ((System.currentTimeMillis() - createTimeMillis) / 1000) - 1) * 1000;

        // Entries still waiting after that adjustment get their progress set from the rounded
        // invent_percent.
        if (publish_time > 0 && time_long > 0) {

            Double balance = Double.valueOf(bee.invent_percent);
            BigDecimal bd_balance = new BigDecimal(balance);
            bd_balance = bd_balance.setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.progressBar.setProgress(Integer.parseInt(String.valueOf(bd_balance)));

            long seconds = TimeUtil.toSeconds(time_long);// 秒
            long min_long = TimeUtil.toMinutes(seconds);// 分钟
            long hours = TimeUtil.toHours(min_long);// 小时
            long min = TimeUtil.minuteOfHour(min_long);// 分钟
            long sec = TimeUtil.secondOfMinute(seconds);// 秒

            // The remaining time is assembled as HH:MM:SS, with each field below 10 padded with a
            // leading zero.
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

        }

        return convertView;
    }

    @Override
    public void doFinish(Object time_count) {

    }

    /**
     * Holds one row's view references so findViewById runs only when a row is first inflated.
     */
    private class PTViewHolder {
        TextView nameText; // 标题
        TextView rateText; // 利率
        TextView dayNumText; // 期限天数
        TextView moneyText; // 可投金额
        TextView remainMoneyText; // 剩余可投字样
        TextView yuanText; // "元"字
        ProgressBar progressBar; // 进度条
        ImageView statusImage; // 状态图icon
    }

    /**
     * Status texts compared case-insensitively with the entry's operate field to pick the full or
     * repaid style.
     */
    private static final String FULL_INVEST = "已满标"; // 满标状态
    private static final String IS_REPAY = "已还款"; // 还款状态
}

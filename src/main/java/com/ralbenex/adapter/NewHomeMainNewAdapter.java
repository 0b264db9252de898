/*
 * Fills the rows of a ListView from a list of BorrowInfoEntity items, one row per entry. getView
 * inflates a row only when no recycled view is given, keeps a MyViewHolder as the row's tag, and
 * always calls bind, so bind must reset every field it uses because a recycled row still holds the
 * previous entry's text. The holder hides an older set of views once; bind still writes into them
 * but leaves them GONE. bind compares each entry's publish_time with the public server_time field,
 * which this adapter never assigns, so it stays 0 until set from outside.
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
import android.widget.ProgressBar;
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

public class NewHomeMainNewAdapter extends BaseAdapter implements QtydTimeCountInf {
    private static final String FULL_INVEST = "\u5df2\u6ee1\u6807"; // 已满标
    private static final String IS_REPAY = "\u5df2\u8fd8\u6b3e"; // 已还款
    private LayoutInflater mInflater;
    private List<BorrowInfoEntity> mList;
    public ListView listView;
    /**
     * Wall-clock time when the adapter was built; bind subtracts the whole seconds elapsed since
     * then from diff, so the countdown shrinks on each rebind without a new server_time.
     */
    public long createTimeMillis;
    /**
     * Compared with publish_time in the same unit; bind treats the difference as seconds, since it
     * multiplies what is left by 1000 to get milliseconds.
     */
    public long server_time;

    public NewHomeMainNewAdapter(final Context context, final List<BorrowInfoEntity> list, final ListView listView) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.listView = listView;
        createTimeMillis = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows; getItem and getView have no null check of their own.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorrowInfoEntity item = mList.get(position);
        final MyViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.newhomefragment_adapter_content, null);
            // The holder is built only for a freshly inflated row; recycled rows get it back from
            // the tag, so the findViewById calls and hideViews run once per row view.
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.bind(item);

        return convertView;
    }

    /**
     * Required by QtydTimeCountInf; the adapter takes no action here.
     */
    @Override
    public void doFinish(Object sign) {
    }

    /**
     * 内部类  ViewHolder
     */
    class MyViewHolder {
        /**
         * The views from here to signLayout are set GONE by hideViews in the constructor; bind
         * still writes text and images into them and sets them GONE again, so they stay hidden for
         * every row.
         */
        ImageView bidTypeImage;
        TextView apr;
        TextView time;
        TextView timeUtDay;
        TextView timeUtApr;
        TextView timeUtDeadline;
        TextView typeName;
        TextView canMoneyTitle;
        TextView canMoney;
        TextView bid;
        TextView bidCountdown;
        TextView sign;
        CustomProgressBar progressBar;
        ProgressBar investProgress;
        ImageView addRateIcon;
        TextView addApr;
        TextView investButton;
        RelativeLayout signLayout;


        /**
         * These six views, together with investProgress and investButton, are the ones bind fills
         * and never hides.
         */
        TextView tagText;
        TextView nameText;
        TextView yearRate;
        TextView totalMoney;
        TextView periodText;
        TextView remainMoney;

        MyViewHolder(final View view) {
            bidTypeImage = (ImageView) view.findViewById(R.id.img_lt_item_bid_type);
            apr = (TextView) view.findViewById(R.id.tv_lt_item_bid_apr);
            time = (TextView) view.findViewById(R.id.tv_lt_item_bid_time);
            timeUtDay = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_d);
            timeUtApr = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
            timeUtDeadline = (TextView) view.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
            typeName = (TextView) view.findViewById(R.id.tv_lt_item_bid_typename);
            canMoneyTitle = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney_t);
            canMoney = (TextView) view.findViewById(R.id.tv_lt_item_bid_canmoney);
            bid = (TextView) view.findViewById(R.id.tv_lt_item_bid);
            bidCountdown = (TextView) view.findViewById(R.id.tv_lt_item_bid2);
            sign = (TextView) view.findViewById(R.id.tv_lt_item_sign);
            progressBar = (CustomProgressBar) view.findViewById(R.id.cpb);
            investProgress = (ProgressBar) view.findViewById(R.id.progress_bar_invest);
            addRateIcon = (ImageView) view.findViewById(R.id.im_list_jiaxi);
            addApr = (TextView) view.findViewById(R.id.tv_lt_item_add_apr);
            investButton = (TextView) view.findViewById(R.id.btn_invest);
            signLayout = (RelativeLayout) view.findViewById(R.id.re_qian);
            /*
            主要隐藏标签控件
             */
            hideViews();
            // hideViews touches only the views looked up above, so it can run before these
            // lookups.
            tagText = (TextView) view.findViewById(R.id.tv_wenan);
            nameText = (TextView) view.findViewById(R.id.tv_sybname);
            yearRate = (TextView) view.findViewById(R.id.tv_syyearli);
            totalMoney = (TextView) view.findViewById(R.id.tv_qtmoney);
            periodText = (TextView) view.findViewById(R.id.tv_qixian);
            remainMoney = (TextView) view.findViewById(R.id.tv_yvmoney);
        }

        private void hideViews() {
            signLayout.setVisibility(View.GONE);
            bidTypeImage.setVisibility(View.GONE);
            apr.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            timeUtDay.setVisibility(View.GONE);
            timeUtApr.setVisibility(View.GONE);
            timeUtDeadline.setVisibility(View.GONE);
            typeName.setVisibility(View.GONE);
            canMoneyTitle.setVisibility(View.GONE);
            canMoney.setVisibility(View.GONE);
            bid.setVisibility(View.GONE);
            bidCountdown.setVisibility(View.GONE);
            sign.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            addRateIcon.setVisibility(View.GONE);
            addApr.setVisibility(View.GONE);
        }

        /**
         * Throws if invent_percent or apr_add is null or not a number, and likewise for
         * real_state, borrow_name, new_hand and apr when their checks are reached. The fractional
         * part of invent_percent is dropped for investProgress, so "66.9" shows 66.
         */
        void bind(BorrowInfoEntity b) {
            investProgress.setProgress((int) Float.parseFloat(b.invent_percent));

            long startTime = b.publish_time;
            // Seconds until publish by the server clock; a positive value means the entry is not
            // yet open and selects the pre-show branch and the countdown below.
            long diff = startTime - server_time;

            Double aprAdd = Double.parseDouble(b.apr_add);
            String real_state = b.real_state;
            // State "2" gets the invest text and background back, as a recycled row may still show
            // another state. Every other value gets the gray background, including values not
            // listed below, and those keep the button's previous text.
            if (real_state.equals("2")) {
                investButton.setText("\u7acb\u5373\u6295\u8d44");
                investButton.setBackgroundResource(R.drawable.sybuttonbg_new);
            } else {
                if (real_state.equals("3")) {
                    investButton.setText(FULL_INVEST + "");
                } else if (real_state.equals("0")) {
                    investButton.setText("\u7b49\u5f85\u5ba1\u6838");
                } else if (real_state.equals("1")) {
                    investButton.setText("\u5ba1\u6838\u5931\u8d25");
                } else if (real_state.equals("4")) {
                    investButton.setText("\u5df2\u6d41\u6807");
                } else if (real_state.equals("5")) {
                    investButton.setText("\u8fd8\u6b3e\u4e2d");
                } else if (real_state.equals("6")) {
                    investButton.setText(IS_REPAY);
                } else if (real_state.equals("7")) {
                    investButton.setText("\u6ee1\u6807\u5f85\u5ba1");
                }
                investButton.setBackgroundResource(R.drawable.sybuttonbg_gray_new);
            }

            if (aprAdd > 0.0) {
                apr.setText(b.apr + "%");
                apr.setVisibility(View.GONE);
                yearRate.setText(b.apr + "%");

                addApr.setText("+" + b.apr_add);
                addApr.setVisibility(View.GONE);
                addRateIcon.setVisibility(View.GONE);
            } else {
                apr.setText(b.apr);
                apr.setVisibility(View.GONE);
                yearRate.setText(b.apr);

                addApr.setVisibility(View.GONE);
                addRateIcon.setVisibility(View.GONE);
            }

            sign.setVisibility(View.GONE);

            // A null loan_period clears both period views, so a recycled row does not keep the
            // previous entry's period.
            if (b.loan_period != null) {
                time.setText(b.loan_period.num);
                time.setVisibility(View.GONE);
                periodText.setText(b.loan_period.num);
            } else {
                time.setText("");
                periodText.setText("");
            }

            /**
             * 剩余可投     余额
             * 最低投资起点
             */
            Double aNull1_ye = Double.valueOf(b.invest_balance);

            // Rounds the balance to a whole number half up, e.g. "1234.5" becomes 1235 and
            // "1234.49" becomes 1234; a null or non-numeric invest_balance throws before this.
            BigDecimal bigDecimal1_ye = new BigDecimal(aNull1_ye.doubleValue());
            bigDecimal1_ye = bigDecimal1_ye.setScale(0, BigDecimal.ROUND_HALF_UP);
            remainMoney.setText(String.valueOf(bigDecimal1_ye));
            totalMoney.setText(b.invest_minimum);


            // The formatted balance goes only to the hidden canMoney view; remainMoney keeps the
            // rounded value unless a branch below replaces it.
            canMoney.setText(DataUtil.formatMoney(b.invest_balance));
            canMoney.setVisibility(View.GONE);

            String borrow_name = b.borrow_name;
            // Keeps the text up to and including the first closing bracket, e.g. "【A】B" gives
            // "【A】"; a name that starts with the bracket gives the bracket alone, since strs[0] is
            // then empty.
            if (borrow_name.contains("】")) {
                String[] strs = borrow_name.split("\u3011");
                typeName.setText(strs[0] + "\u3011");
            } else {
                typeName.setText(borrow_name);
            }
            typeName.setVisibility(View.GONE);
            nameText.setText(borrow_name);

            // Runs for every row and replaces whatever yearRate text the aprAdd branch set, so the
            // visible rate is the raw apr string.
            yearRate.setText(b.apr);

            bidTypeImage.setBackgroundResource(R.drawable.icon_bos_bank2);
            bidTypeImage.setVisibility(View.GONE);
            bid.setText(b.operate);
            bid.setTag(android.R.attr.id);
            bid.setVisibility(View.GONE);
            bidCountdown.setVisibility(View.GONE);
            String operate = b.operate;
            // Cleared first because the welfare, pre-show and normal branches set no tag text and
            // the view may be recycled.
            tagText.setText("");
            // Branches are tried in order and the first match wins: operate before new_hand,
            // new_hand before apr, apr before diff. So a new_hand "1" entry whose operate is
            // FULL_INVEST takes the full branch, and an entry with apr 16 or more takes the
            // welfare branch even when diff is positive.
            if (FULL_INVEST.equalsIgnoreCase(operate)) {    //"已满标"
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
                bid.setTextColor(Color.GRAY);
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                progressBar.setPercent(0);

                progressBar.setVisibility(View.GONE);

                canMoneyTitle.setText("\u9879\u76ee\u603b\u989d\uff1a\uffe5");
                canMoneyTitle.setVisibility(View.GONE);
                canMoney.setText(DataUtil.formatMoney(b.loan_amount));
                canMoney.setVisibility(View.GONE);

                // For full entries remainMoney shows the formatted loan_amount instead of the
                // rounded balance.
                remainMoney.setText(DataUtil.formatMoney(b.loan_amount));
                tagText.setText("精选推荐");

            } else if (IS_REPAY.equals(operate)) {  //已还款
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_has_payment3x);
                bid.setTextColor(Color.GRAY);
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);

                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                progressBar.setPercent(0);
                progressBar.setVisibility(View.GONE);

                canMoneyTitle.setText("项目总额：￥");
                canMoney.setText(DataUtil.formatMoney(b.loan_amount));

                /*标总金额*/
                Double aNull2_zze = Double.valueOf(b.loan_amount);
                // Same half-up rounding to a whole number as the balance above, applied to
                // loan_amount, e.g. "50000.5" becomes 50001.
                BigDecimal bigDecimal2_zze = new BigDecimal(aNull2_zze.doubleValue());
                bigDecimal2_zze = bigDecimal2_zze.setScale(0, BigDecimal.ROUND_HALF_UP);
                remainMoney.setText(String.valueOf(bigDecimal2_zze));
                tagText.setText("精选推荐");

            }else if (b.new_hand.equals("2")) { // "新手标"
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_new_invest);
                bid.setTextColor(App.getInstance().getResources().getColor(
                        R.color.progress_reached_color));
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
                canMoneyTitle.setText("可投金额：￥");
                canMoneyTitle.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources()
                        .getColor(R.color.progress_unreached_color));

                // CustomProgressBar takes a fraction, so "45" becomes 0.45, while investProgress
                // above got the integer 45.
                progressBar.setPercent(Float.parseFloat(b.invent_percent) / 100);

                progressBar.setVisibility(View.GONE);

                tagText.setText("新手专享");
            } else if (b.new_hand.equals("1")) { // vip
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_vip_invest);
                bid.setTextColor(App.getInstance().getResources().getColor(
                        R.color.progress_reached_color));
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
                canMoneyTitle.setText("可投金额：￥");
                canMoneyTitle.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources()
                        .getColor(R.color.progress_unreached_color));

                progressBar.setPercent(Float.parseFloat(b.invent_percent) / 100);

                progressBar.setVisibility(View.GONE);

                tagText.setText("VIP专享");
            } else if (Float.parseFloat(b.apr) >= 16) { // 福利标
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_welfare_invest);
                bid.setTextColor(App.getInstance().getResources().getColor(
                        R.color.progress_reached_color));
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
                canMoneyTitle.setText("可投金额：￥");
                canMoneyTitle.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources()
                        .getColor(R.color.progress_unreached_color));

                progressBar.setPercent(Float.parseFloat(b.invent_percent) / 100);

                progressBar.setVisibility(View.GONE);
            } else if (diff > 0) {  //"预显示标"
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bid.setTextColor(App.getInstance().getResources().getColor(
                        R.color.progress_reached_color));
                bid.setVisibility(View.GONE);
            } else {   // "普通标"
                bidTypeImage.setVisibility(View.GONE);
                bidTypeImage.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bid.setTextColor(Color.RED);
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
                canMoneyTitle.setText("可投金额：￥");
                canMoneyTitle.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources()
                        .getColor(R.color.progress_unreached_color));

                progressBar.setPercent(Float.parseFloat(b.invent_percent) / 100);

                progressBar.setVisibility(View.GONE);
            }
            // Milliseconds left: diff less the whole seconds elapsed since the adapter was built,
            // less one more second, times 1000. With diff 3700 and 100500 ms elapsed: (3700 - 100
            // - 1) * 1000 = 3599000.
            long show_time = (diff - ((System
                    .currentTimeMillis() - createTimeMillis) / 1000) - 1L) * 1000;
            // diff > 0 alone is not enough: with diff 50 and 60 s elapsed, show_time is (50 - 60 -
            // 1) * 1000 = -11000 and the else branch runs.
            if (diff > 0 && show_time > 0) { // 显示倒时计时标
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);

                progressBar.setPercent(0);
                progressBar.setmFirstColor(App.getInstance().getResources()
                        .getColor(R.color.grey));

                progressBar.setVisibility(View.GONE);


                bidCountdown.setTextSize(12);
                // The three TimeUtil results ss, mss and hss are written below in that order,
                // joined by colons.
                long hs = TimeUtil.millisToSeconds(show_time);
                long ms = TimeUtil.secondsToMinutes(hs);
                long ss = TimeUtil.minutesToHours(ms);
                long mss = TimeUtil.minutesRemainder(ms);
                long hss = TimeUtil.secondsRemainder(hs);
                StringBuilder sb = new StringBuilder();
                // Each part below 10 gets a leading zero, so 1, 5 and 12 give "01:05:12"; a part
                // of 100 or more keeps all its digits.
                if (ss > 9) {
                    sb.append(ss);
                } else {
                    sb.append("0").append(ss);
                }
                sb.append(":");
                if (mss > 9) {
                    sb.append(mss);
                } else {
                    sb.append("0").append(mss);
                }
                sb.append(":");
                if (hss > 9) {
                    sb.append(hss);
                } else {
                    sb.append("0").append(hss);
                }
                bidCountdown.setText(sb.toString());
                bidCountdown.setVisibility(View.GONE);
            } else {
                bid.setVisibility(View.GONE);
                bidCountdown.setVisibility(View.GONE);
            }
        }
    }
}

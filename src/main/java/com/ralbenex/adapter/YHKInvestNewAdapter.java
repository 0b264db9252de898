/*
 * Binds a list of loan entries to rows of one shared layout for a ListView, with a status label or
 * a start countdown in each row. getView inflates a row only when no recycled view is given and
 * then hands the entry to the holder's bind. bind sets default text and visibility, then styles
 * the row by the first matching case: the FULL_INVEST text, the IS_REPAY text, new_hand "2" or
 * "1", an apr of at least 16, a publish time still ahead, or the fallback. A final countdown pass
 * may then hide the status and grey the bar. It depends on server_time set by the owner and on the
 * adapter's creation time.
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

public class YHKInvestNewAdapter extends BaseAdapter implements QtydTimeCountInf {
    private List<BorrowInfoEntity> mList;
    private LayoutInflater mInflater;

    /**
     * The creation time recorded here is later subtracted, in whole seconds, from the server-based
     * gap, so a row bound again later shows less time left.
     */
    public YHKInvestNewAdapter(Context mContext, List<BorrowInfoEntity> mList, ListView listView) {
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        this.listView = listView;
        createTimeMillis = System.currentTimeMillis();
    }

    public ListView listView;
    public long createTimeMillis;
    /**
     * The owner assigns this before the list binds, because bind computes publish_time minus this
     * value. Left at 0, the gap is publish_time unchanged.
     */
    public long server_time;
    private static final String FULL_INVEST = "已满标";
    private static final String IS_REPAY = "已还款";
    @Override
    public int getCount() {
        // With no list the adapter reports zero rows, so getItem and getView are never called for
        // it.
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
        BorrowInfoEntity info = mList.get(position);

        // A recycled view already carries its holder in its tag. bind rewrites every field that
        // can differ between entries, so the reused row shows only the new entry.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.newinvest_adapter_content, null);
            convertView.setTag(new MyViewHolder(convertView));
        }
        ((MyViewHolder) convertView.getTag()).bind(info);

        return convertView;
    }

    /**
     * Caches the row's child views, found once when the row is inflated, so that scrolling rebinds
     * without searching the view tree again.
     */
    class MyViewHolder {
        ImageView bidTypeIcon;
        ImageView jiaxiIcon;
        private TextView aprText, timeText, typeNameText, canMoneyText;
        private TextView canMoneyLabel;
        private TextView timeUnitDayText, timeUnitAprText, timeUnitDeadlineText, addAprText;
        private TextView bidStatusText, countdownText, signText;
        private CustomProgressBar progressBar;
        public MyViewHolder(View convertView) {
            bidTypeIcon = (ImageView) convertView.findViewById(R.id.img_lt_item_bid_type);
            aprText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_apr);
            timeText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time);
            timeUnitDayText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_d);
            timeUnitAprText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_apr);
            timeUnitDeadlineText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_time_ut_deadline);
            typeNameText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_typename);
            canMoneyLabel = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_canmoney_t);
            canMoneyText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid_canmoney);
            bidStatusText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid);
            countdownText = (TextView) convertView.findViewById(R.id.tv_lt_item_bid2);
            signText = (TextView) convertView.findViewById(R.id.tv_lt_item_sign);
            progressBar = (CustomProgressBar) convertView.findViewById(R.id.cpb);
            jiaxiIcon = (ImageView) convertView.findViewById(R.id.im_list_jiaxi);
            addAprText = (TextView) convertView.findViewById(R.id.tv_lt_item_add_apr);

        }

        /**
         * Runs in three stages: shared defaults, one status branch, then the countdown override.
         * The countdown runs last, so a future publish_time hides the status text even for entries
         * that matched an earlier branch.
         */
        void bind(BorrowInfoEntity info) {
            // The gap is handled as seconds further down. Only a positive gap can lead to a
            // countdown.
            long seconds = info.publish_time - server_time;
            //位置添加加息利率
            if (Double.valueOf(Double.parseDouble(info.apr_add)) > 0) {
                // Reached only when apr_add parses to more than zero, so apr_add must be numeric
                // text. A null value or an unparsable value throws in the test above.
                aprText.setText(info.apr+"%");
                addAprText.setText("+"+info.apr_add);
                addAprText.setVisibility(View.VISIBLE);
                jiaxiIcon.setVisibility(View.VISIBLE);
            }else{
                aprText.setText(info.apr);
                addAprText.setVisibility(View.GONE);
                jiaxiIcon.setVisibility(View.GONE);
            }


            signText.setVisibility(View.VISIBLE);
            // The empty-text case matters for recycled rows, which would otherwise keep the last
            // entry's period.
            if (info.loan_period != null)
                timeText.setText(info.loan_period.num);
            else
                timeText.setText("");
            // invest_balance is the default amount. The two gray status branches show loan_amount
            // instead, under a different label.
            canMoneyText.setText(DataUtil.formatAmount(info.invest_balance));
            // Cuts the name after the first "】". For "【A】B", element 0 of the split is "【A" and
            // "】" is added back, giving "【A】". A name without that character is used whole.
            typeNameText.setText(info.borrow_name.contains("】") ? info.borrow_name.split("】")[0] + "】" : info.borrow_name);
            bidTypeIcon.setBackgroundResource(R.drawable.icon_bos_bank2);
            bidTypeIcon.setVisibility(View.VISIBLE);

            // Status text, visibility and countdown state are reset on each bind, so a row that
            // last showed a countdown starts from the plain status view.
            bidStatusText.setText(info.operate);
            bidStatusText.setTag(android.R.attr.id);
            bidStatusText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            /*** 项目状态判断分别为已满标，已还款，可投，未发布 ***/

            if (FULL_INVEST.equalsIgnoreCase(info.operate)) {
                // FULL_INVEST is compared ignoring case, IS_REPAY exactly. Each of these two
                // branches shows an empty grey bar regardless of invent_percent.
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_ausgebucht_invest);
                bidStatusText.setTextColor(Color.GRAY);
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                progressBar.setPercent(0);
                canMoneyLabel.setText("项目总额：￥");
                canMoneyText.setText(DataUtil.formatAmount(info.loan_amount));
            } else if (IS_REPAY.equals(info.operate)) {
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_has_payment3x);
                bidStatusText.setTextColor(Color.GRAY);
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                progressBar.setPercent(0);
                canMoneyLabel.setText("项目总额：￥");
                canMoneyText.setText(DataUtil.formatAmount(info.loan_amount));
            }else if(info.new_hand.equals("2")){
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_new_invest);
                bidStatusText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                canMoneyLabel.setText("可投金额：￥");
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                // invent_percent holds a percentage as text. For example, "80" gives 0.8 of the
                // bar. Non-numeric text throws from parseFloat.
                progressBar.setPercent(Float.parseFloat(info.invent_percent)/100);
            }else if(info.new_hand.equals("1")){
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_vip_invest);
                bidStatusText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                canMoneyLabel.setText("可投金额：￥");
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                progressBar.setPercent(Float.parseFloat(info.invent_percent)/100);
            } else if(Float.parseFloat(info.apr)>=16){
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_welfare_invest);
                bidStatusText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                canMoneyLabel.setText("可投金额：￥");
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                progressBar.setPercent(Float.parseFloat(info.invent_percent)/100);
            } else if (seconds > 0) {
                // This branch sets the icon, text colour, amount label and bar. The countdown block
                // below greys and empties the bar when a countdown is running.
                bidTypeIcon.setVisibility(View.VISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bidStatusText.setTextColor(App.getInstance().getResources().getColor(R.color.progress_reached_color));
                canMoneyLabel.setText("可投金额：￥");
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                progressBar.setPercent(Float.parseFloat(info.invent_percent)/100);

            } else {
                // INVISIBLE hides the icon but keeps its layout space, so the rest of the row
                // stays aligned. The status text turns red in this fallback.
                bidTypeIcon.setVisibility(View.INVISIBLE);
                bidTypeIcon.setBackgroundResource(R.drawable.icon_foreshow_invest);
                bidStatusText.setTextColor(Color.RED);
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                canMoneyLabel.setText("可投金额：￥");
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.progress_unreached_color));
                progressBar.setPercent(Float.parseFloat(info.invent_percent)/100);
            }

            // remaining milliseconds until publish, minus the time passed since the adapter was created
            long currentTime = (seconds - (System.currentTimeMillis() - createTimeMillis) / 1000 - 1) * 1000;

            // Example: seconds = 60 and 10.9 s have passed since creation. The integer division
            // gives 10, so the value is (60 - 10 - 1) * 1000 = 49000 ms and the countdown shows.
            // When elapsed seconds reach 59 the value is 0 and the else path restores the status
            // text.
            if (seconds > 0 && currentTime > 0) {
                /*** 如有倒计时则隐藏状态字段显示时分秒 ***/
                bidStatusText.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                progressBar.setPercent(0);
                progressBar.setmFirstColor(App.getInstance().getResources().getColor(R.color.grey));
                countdownText.setTextSize(12);
                long hour = 0, minutes = 0;
                // The first TimeUtil result is used twice: it is passed to secondsToMinutes and to
                // secondsOfMinute. The minutes value then gives the hour and minute parts.
                hour = TimeUtil.millisToSeconds(currentTime);
                minutes = TimeUtil.secondsToMinutes(hour);

                long ambiHour = TimeUtil.hoursOfMinutes(minutes);
                long ambiMin = TimeUtil.minutesOfHour(minutes);
                long ambiMs = TimeUtil.secondsOfMinute(hour);
                StringBuilder sb = new StringBuilder();
                // Parts from 0 to 9 get a leading "0", so 7 becomes "07" and 15 stays "15". A part
                // wider than two digits is written out in full.
                if (ambiHour > 9) {
                    sb.append(ambiHour).append(":");
                } else sb.append("0").append(ambiHour).append(":");
                if (ambiMin > 9) {
                    sb.append(ambiMin).append(":");
                } else sb.append("0").append(ambiMin).append(":");
                if (ambiMs > 9) {
                    sb.append(ambiMs);
                } else sb.append("0").append(ambiMs);
                countdownText.setText(sb.toString());
            } else {
                bidStatusText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void doFinish(Object t) {

    }
}

/*
 * Shows borrow entries with two row layouts: the first position uses a header layout when its
 * entry's new_hand is "2", and every other row uses the standard layout. Each row's button calls
 * goInvest, which either shows a not-started toast or opens InvestDetailActivity with the entry's
 * id, balance and loan amount. setActivity and setTime must both be called before any button is
 * pressed, since goInvest uses mActivity and unboxes mServer_time.
 */
package com.ralbenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.alnofen.youdai.util.Utils;

import java.math.BigDecimal;
import java.util.List;

public class NewInvestRecycleViewAdapter extends ArrayAdapter<BorrowListEntity.BorrowInfo> {
    private static final int HEADERTYPE = 0;
    private static final int NOMALTYPE = 1;
    private Activity mActivity = null;
    public Long server_time;
    /**
     * Baseline for the elapsed seconds goInvest subtracts, so the start check keeps pace with the
     * clock after setTime.
     */
    public final long createTimeMillis = System.currentTimeMillis();
    /**
     * Boxed and null until setTime runs; goInvest unboxes it, which throws NullPointerException
     * while it is null. The public server_time field is not read by this class.
     */
    private Long mServer_time;

    public NewInvestRecycleViewAdapter(List<BorrowListEntity.BorrowInfo> objects) {
        super(objects);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setTime(long serverTime) {
        mServer_time = serverTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder             holder;
        BorrowListEntity.BorrowInfo borrowInfo = getItem(position);
        final BorrowInfoEntity b = borrowInfo.borrow_info;

        // getViewTypeCount returns 2, so a recycled view always comes from a row of the same type
        // and the tag cast matches.
        switch (getItemViewType(position)) {
            case HEADERTYPE:
                if (convertView == null) {
                    holder = new NewViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_new_hander,parent, false);
                    ((NewViewHolder) holder).percentText = (TextView) convertView.findViewById(R.id.percentage);
                    ((NewViewHolder) holder).newHandButton = (Button) convertView.findViewById(R.id.btn_invest_newhander);
                    convertView.setTag(holder);
                } else {
                    holder = (NewViewHolder) convertView.getTag();
                }
                ((NewViewHolder) holder).percentText.setText(b.apr);
                ((NewViewHolder) holder).newHandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // b is captured per bind and the listener is replaced each time, so a
                        // recycled button acts on the entry it now shows.
                        goInvest(b);
                    }
                });
                break;
            case NOMALTYPE:
                if (convertView == null) {
                    holder = new MyViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newhomefragment_adapter_content,parent, false);
                    ((MyViewHolder) holder).nameText = (TextView) convertView.findViewById(R.id.tv_sybname);
                    ((MyViewHolder) holder).totalMoney = (TextView) convertView.findViewById(R.id.tv_qtmoney);
                    ((MyViewHolder) holder).periodText = (TextView) convertView.findViewById(R.id.tv_qixian);
                    ((MyViewHolder) holder).remainMoney = (TextView) convertView.findViewById(R.id.tv_yvmoney);
                    ((MyViewHolder) holder).yearRate = (TextView) convertView.findViewById(R.id.tv_syyearli);
                    ((MyViewHolder) holder).progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar_invest);
                    ((MyViewHolder) holder).investButton = (TextView) convertView.findViewById(R.id.btn_invest);
                    convertView.setTag(holder);
                } else {
                    // A recycled row is reset to the invest text, color and background, because
                    // the state chain below only changes them for states other than "2"; a fresh
                    // row takes them from the layout.
                    holder = (MyViewHolder) convertView.getTag();
                    ((MyViewHolder) holder).investButton.setText("立即投标");
                    ((MyViewHolder) holder).investButton.setTextColor(App.getInstance().getResources().getColor(R.color.status_color));
                    ((MyViewHolder) holder).investButton.setBackgroundResource(R.drawable.sybuttonbg_new);
                }
                //填充数据
                Double aNull2_zze = Double.valueOf(b.invent_percent);
                // Rounds invent_percent half up to a whole number, e.g. "45.5" gives 46; with
                // scale 0 the string has no decimal point, so Integer.parseInt accepts it.
                BigDecimal bigDecimal2 = new BigDecimal(aNull2_zze.doubleValue());
                bigDecimal2 = bigDecimal2.setScale(0, BigDecimal.ROUND_HALF_UP);


                ((MyViewHolder) holder).progressBar.setProgress(Integer.parseInt(String.valueOf(bigDecimal2)));
                ((MyViewHolder)holder).nameText.setText(b.borrow_name);
                ((MyViewHolder)holder).yearRate.setText(b.apr);
                    // State "2" and any unlisted value keep the button's current text; every value
                    // except "2" also gets the gray background and text color.
                    if (b.real_state.equals("3")) { /*满标*/
                        ((MyViewHolder)holder).investButton.setText("已满标");

                    } else if (b.real_state.equals("0")) {
                        ((MyViewHolder)holder).investButton.setText("等待审核");
                    } else if (b.real_state.equals("1")) {
                        ((MyViewHolder)holder).investButton.setText("审核失败");
                    } else if (b.real_state.equals("4")) { // 流标
                        ((MyViewHolder)holder).investButton.setText("已流标");
                    } else if (b.real_state.equals("5")) { // 还款中
                        ((MyViewHolder)holder).investButton.setText("还款中");
                    } else if (b.real_state.equals("6")) { // 已还款
                        ((MyViewHolder)holder).investButton.setText("已还款");
                    } else if (b.real_state.equals("7")) { // 满标待审
                        ((MyViewHolder)holder).investButton.setText("满标待审");
                    }
                    if (!b.real_state.equals("2")) {
                        ((MyViewHolder)holder).investButton.setTextColor(App.getInstance().getResources().getColor(R.color.btn_text));
                        ((MyViewHolder)holder).investButton.setBackgroundResource(R.drawable.sybuttonbg_gray_new);
                    }
                ((MyViewHolder)holder).totalMoney.setText(b.invest_minimum);
                ((MyViewHolder)holder).periodText.setText(b.loan_period.num);
                ((MyViewHolder)holder).remainMoney.setText(b.invest_balance);


                ((MyViewHolder) holder).investButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goInvest(b);
                    }
                });
                break;
        }
        return convertView;
    }

    final void goInvest(BorrowInfoEntity b){
        long startTime = b.publish_time;
        // Seconds until publish, corrected for time since the adapter was built: publish 10000,
        // server 9000 and 120 s elapsed give 10000 - 9000 - 120 - 1 = 879, so the toast shows; at
        // 1001 s elapsed the result is -2 and the detail screen opens.
        long long_time = startTime - mServer_time
                - ((System
                .currentTimeMillis() - createTimeMillis) / 1000) -1;

        if(long_time > 0){
            Utils.showToast(mActivity, "项目还未开始，敬请期待！");
        }else{
            Intent intent = new Intent();
            intent.setClass(mActivity, InvestDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only these three values are passed, under the keys borrow_id, yve and ze.
            bundle.putSerializable("borrow_id",
                    b.id);
            bundle.putSerializable("yve",
                    b.invest_balance);
            bundle.putSerializable("ze",b.loan_amount);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header; an entry with new_hand "2" anywhere else uses the
        // normal row. A null new_hand throws.
        if (getList().get(position).borrow_info.new_hand.equals("2") && position == 0) {
            return HEADERTYPE;
        } else {
            return NOMALTYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Empty base type so one holder variable can hold either row's holder.
     */
    class ViewHolder{

    }

    class MyViewHolder extends ViewHolder{
        TextView nameText;
        TextView yearRate;
        TextView totalMoney; //最低投资额
        TextView periodText; //期限
        TextView remainMoney; //余额（可投）
        ProgressBar progressBar;
        TextView investButton;  //立即投资

    };
    class NewViewHolder extends ViewHolder {
        TextView percentText;
        Button newHandButton;
    }

}

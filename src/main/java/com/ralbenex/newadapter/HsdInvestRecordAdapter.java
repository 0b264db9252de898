/*
 * RecyclerView adapter for investment records: each row shows the investor, the amount with
 * thousands separators and two decimals, and the time, with the divider hidden on the last row.
 */
package com.ralbenex.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.api.entity.HsdInvestRecordEntity;
import com.ralbenex.app.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HsdInvestRecordAdapter extends RecyclerView.Adapter<HsdInvestRecordAdapter.ViewHolder> {


    private List<HsdInvestRecordEntity.TenderListBean> records;
    /**
     * Always two decimals with grouping, so 1234.5 becomes "1,234.50"; amounts under 1 lose the
     * leading zero, so 0.5 gives ".50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,###.00");

    public HsdInvestRecordAdapter(List<HsdInvestRecordEntity.TenderListBean> records) {
        this.records = records;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hsdinvestrecordbody, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row reads all three values from the entry's tender info object at the same
        // position.
        holder.lenderText.setText(records.get(position).getTender_info().getUser());
        holder.loanAmountText.setText(amountFormat.format(records.get(position).getTender_info().getInvest_amount())+"元");
        holder.dateText.setText(formatTime(records.get(position).getTender_info().getInvest_time()));
        // 最后一项隐藏分隔线
        if (position== records.size() - 1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView lenderText;
        TextView loanAmountText;
        TextView  dateText;
        LinearLayout colorLayout;
        View divider;



        public ViewHolder(View itemView) {
            super(itemView);
            lenderText = (TextView) itemView.findViewById(R.id.lender);
            loanAmountText = (TextView) itemView.findViewById(R.id.loan_amount);
            dateText = (TextView) itemView.findViewById(R.id.date);
            colorLayout = (LinearLayout) itemView.findViewById(R.id.ll_color);
            divider = itemView.findViewById(R.id.view);
        }
    }

    /**
     * time is in epoch seconds; multiplying by 1000 gives milliseconds, and the result is
     * formatted to the minute in the device's default time zone.
     */
    private String formatTime(long time){
        Date d = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(d);
    }

}

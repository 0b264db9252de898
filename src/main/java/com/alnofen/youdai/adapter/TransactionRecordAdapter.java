/*
 * Shows account transaction records as list rows and groups them under a heading that appears only
 * when a row starts a new period compared with the row above it. getView formats the record's add
 * time and decides the heading's visibility from the previous record. It then labels the row from
 * a type-name map and uses keywords in that name to pick the sign of the amount, the icon and the
 * status text. Rows are recycled through a ViewHolder held in the view's tag, and the icon font is
 * applied only when a row is first inflated.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.alnofen.youdai.bean.TransacTionRecodMap;
import com.alnofen.youdai.bean.TransactionRecordLogInfo;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.MyDataUtil;

import java.util.ArrayList;

public class TransactionRecordAdapter extends BaseAdapter {
    private ArrayList<TransactionRecordLogInfo> mList;
    private Context context;
    private LayoutInflater mInflater;

    public TransactionRecordAdapter(Context context, ArrayList<TransactionRecordLogInfo> mList) {
        super();
        this.mList = mList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        // The typeface is fetched on every call but applied only to newly inflated rows, so a
        // recycled row keeps the one it got when it was created.
        Typeface type = IconFontUtil.getTypeface();
        TransactionRecordLogInfo log = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_tsre, null);
            holder.timeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_tsre_time);
            holder.timeLabel = (TextView) convertView
                    .findViewById(R.id.tv_item_tsre_time);
            holder.iconText = (TextView) convertView
                    .findViewById(R.id.imag_tsre_item);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.tv_tsre_item_type);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_tsre_item_time);
            holder.moneyText = (TextView) convertView
                    .findViewById(R.id.tv_tsre_item_money);
            holder.moneyTypeText = (TextView) convertView
                    .findViewById(R.id.tv_tsre_item_money_type);
            holder.iconText.setTypeface(type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String time = MyDataUtil.formatTime(Long.valueOf(Long.parseLong(log.getAddtime())));
        // The heading decision compares with the record at position - 1, so grouping works only
        // when records of the same period sit next to each other in the list.
        if (position > 0) {
            String[] times = time.split("-");
            TransactionRecordLogInfo logNext = mList.get(position - 1);
            String[] timeNexts = MyDataUtil.formatDate(Long.valueOf(Long.parseLong(logNext
                    .getAddtime()))).split("-");
            // When the first two dash-separated fields of this row's formatted time end with the
            // matching fields of the previous row's formatted date, the row continues the same
            // group and its heading is hidden. Both branches set the visibility because a recycled
            // view may still carry the state of another row.
            if (times[0].endsWith(timeNexts[0])
                    && times[1].endsWith(timeNexts[1])) {
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                // The heading is the first seven characters of the formatted time, and a shorter
                // string would make substring throw.
                holder.timeLabel.setText(time.substring(0, 7));
            }
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeLabel.setText(time.substring(0, 7));
        }
        // The type label is the name of the account type, so the keyword checks below classify the
        // entry by its type. They are tested in order and the first match wins.
        holder.typeText.setText(TransacTionRecodMap.getRecordMap2().get(log.getAccount_type()));
        holder.dateText.setText(time);
        holder.moneyText.setText(DataUtil.formatMoney(log.getMoney()));
        holder.moneyTypeText.setText(log.getStatus());
        // Classification reads back the label just set. A type missing from the map gives a null
        // lookup, which the TextView shows as empty, so it matches no keyword.
        String type2 = holder.typeText.getText().toString();
        if (type2.contains("充值")) {
            // Only recharge and investment rows replace a success status with their own wording.
            // Other rows keep the status text set above.
            if (log.getStatus().equals("操作成功")) {
                holder.moneyTypeText.setText("充值成功");
            }
            holder.moneyText.setText("+" + DataUtil.formatMoney(log.getMoney()));
            holder.iconText.setText(R.string.person_chongzhi);
        } else if (type2.contains("投资")) {
            if (log.getStatus().equals("操作成功")) {
                holder.moneyTypeText.setText("投资成功");
            }
            holder.moneyText.setText("-" + DataUtil.formatMoney(log.getMoney()));
            holder.iconText.setText(R.string.qtyd_invest);
        } else if (type2.contains("提现")) {
            // Withdrawal and repayment rows put the sign in front of the raw money value, without
            // the formatMoney step used for recharge and investment.
            holder.moneyText.setText("-" + log.getMoney());
            holder.iconText.setText(R.string.person_tixian);
        } else if (type2.contains("还款")) {
            holder.moneyText.setText("+" + log.getMoney());
            holder.iconText.setText(R.string.person_huankuan);
        }
        // This check runs after the keyword branches, so every failed record shows the failure
        // icon whatever its type. When no keyword matches and the status is not a failure, the
        // icon keeps the text the view already had.
        if (log.getStatus().contains("失败")) {
            holder.iconText.setText(R.string.shibai);
        }
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout timeLayout;
        public TextView timeLabel;
        public TextView dateText;
        public TextView iconText;
        public TextView typeText;
        public TextView moneyText;
        public TextView moneyTypeText;
    }
}

package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnofen.youdai.bean.InvestBorrowInfo;
import com.alnofen.youdai.util.MyDataUtil;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 投资记录 (app_tenderlist): loan name, amount invested, interest, date and the loan's state.
 */
public class InvestAllAapter extends BaseAdapter {

    /** real_state 0..7 of a loan. */
    private static final String[] STATES = {"等待审核", "审核失败", "投标中", "已满标", "流标", "还款中", "已还款", "满标待审"};

    private final Context context;
    private final ArrayList<InvestBorrowInfo> list;

    public InvestAllAapter(Context context, ArrayList<InvestBorrowInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_invest_all, null);
        }
        InvestBorrowInfo item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_invest_name)).setText(item.getBorrow_name());
        ((TextView) convertView.findViewById(R.id.tv_invest_money)).setText(item.getTender_money());
        ((TextView) convertView.findViewById(R.id.tv_invest_interest)).setText(item.getTender_interest());
        String addTime = item.getTender_add_time();
        ((TextView) convertView.findViewById(R.id.tv_invest_time)).setText(addTime == null || addTime.isEmpty()
                ? "" : MyDataUtil.formatDate(Long.valueOf(Long.parseLong(addTime))));
        String state = item.getReal_state();
        int index = state != null && state.matches("[0-7]") ? Integer.parseInt(state) : -1;
        ((TextView) convertView.findViewById(R.id.tv_invest_state)).setText(index < 0 ? "" : STATES[index]);
        return convertView;
    }
}

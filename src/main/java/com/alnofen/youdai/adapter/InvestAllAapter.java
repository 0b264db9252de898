/*
 * Renders one tender per row. The loan name, amount and interest are shown as given, the add time
 * as a date when present, and real_state is looked up in a fixed table of eight state labels.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.alnofen.youdai.bean.InvestBorrowInfo;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;
import com.ralbenex.app.R;

import java.util.ArrayList;

/**
 * 投资记录 (app_tenderlist): loan name, amount invested, interest, date and the loan's state.
 */
public class InvestAllAapter extends CommonAdapter<InvestBorrowInfo> {

    /** real_state 0..7 of a loan. */
    private static final String[] STATES = {"等待审核", "审核失败", "投标中", "已满标", "流标", "还款中", "已还款", "满标待审"};

    public InvestAllAapter(Context context, ArrayList<InvestBorrowInfo> list) {
        super(context, list, R.layout.list_item_invest_all);
    }

    @Override
    public void convert(MyViewHolder helper, InvestBorrowInfo item) {
        helper.setText(R.id.tv_invest_name, item.getBorrow_name());
        helper.setText(R.id.tv_invest_money, item.getTender_money());
        helper.setText(R.id.tv_invest_interest, item.getTender_interest());
        String addTime = item.getTender_add_time();
        // A null or empty time shows as blank instead of reaching parseLong; other non-numeric
        // text still throws.
        helper.setText(R.id.tv_invest_time, addTime == null || addTime.isEmpty()
                ? "" : MyDataUtil.formatDate(Long.valueOf(Long.parseLong(addTime))));
        String state = item.getReal_state();
        // The regex admits exactly one digit from 0 to 7, so the index always fits the eight-entry
        // table. "8", "05" or null give -1 and a blank label, while "5" picks index 5.
        int index = state != null && state.matches("[0-7]") ? Integer.parseInt(state) : -1;
        helper.setText(R.id.tv_invest_state, index < 0 ? "" : STATES[index]);
    }
}

/*
 * Feeds a list of red-packet rewards to an Android list view, one row per item of the given list.
 * getView inflates a row layout only when no recycled view is passed in, caches its three text
 * views in a ViewHolder stored as the view's tag, and then fills them from the reward at that
 * position: the amount, the minimum investment and the expiry date.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.util.MyDataUtil;

import java.util.ArrayList;

/**
 * 选择红包的Adapter
 *
 */
public class SelectRedCouponAdapter extends BaseAdapter {
    protected Context mContext;
    protected ArrayList<CommonRewardInfoBean> mdataList;
    protected LayoutInflater mInflater;

    public SelectRedCouponAdapter(Context context, ArrayList<CommonRewardInfoBean> dataList) {
        mContext = context;
        mdataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list view requests no rows and getItem and
        // getView are not reached for it.
        return mdataList == null ? 0 : mdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_select_redbag, null);
            holder.moneyText = (TextView) convertView.findViewById(R.id.redmoney);
            holder.timeoutText = (TextView) convertView.findViewById(R.id.timeout);
            holder.limitText = (TextView) convertView.findViewById(R.id.moneylimit);
            // Storing the holder as the tag lets the else branch reuse the looked-up views instead
            // of calling findViewById again for every recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonRewardInfoBean commonRewardInfoBean = mdataList.get(position);
        holder.moneyText.setText(commonRewardInfoBean.getMoney() + "元红包");
        holder.limitText.setText("投资满" + commonRewardInfoBean.getTender_money() + "元方可使用");
        // The timeout must be a decimal integer string, because Long.parseLong throws
        // NumberFormatException for anything else, null included, and that exception leaves
        // getView.
        holder.timeoutText.setText("有效期至" + MyDataUtil.formatDate(Long.valueOf(Long.parseLong(commonRewardInfoBean.getTimeout()))));
        return convertView;
    }

    private class ViewHolder {
        TextView moneyText;
        TextView timeoutText;
        TextView limitText;
    }
}

/*
 * Feeds a repayment detail table whose position 0 is a fixed header row and whose positions 1 to n
 * show mList entries at index position minus 1. setList swaps in a new list and redraws; until
 * then only the header shows. Each inflated row keeps a ViewHolder in its tag. onClick opens
 * InvestDetailActivity for the RepaymentInfoBean found in the clicked view's tag.
 */
package com.ralbenex.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.activity.home.bean.detailbean.RepaymentInfoBean;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.entity.RepaymentDetailEntity;
import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.alnofen.youdai.util.DateUtil;

import java.util.Date;
import java.util.List;

public class RepaymentDetailAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater = null;
    private Activity activity = null;

    private List<RepaymentDetailEntity.CollectionListEntity> mList;

    public RepaymentDetailAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // One extra slot is kept for the header: a null list gives 1 and five entries give 6.
        return (null == mList ? 1 : mList.size() + 1);
    }

    public void setList(List<RepaymentDetailEntity.CollectionListEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The header row has no item, so position 0 returns null.
        return 0 == position ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_repayment_detail, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder itemHolder = (ViewHolder) convertView.getTag();

        if (0 == position) {
            itemHolder.stageText.setText("期数");
            itemHolder.capitalText.setText("本金（元）");
            itemHolder.interestText.setText("利息（元）");
            itemHolder.timeText.setText("状态");
            itemHolder.statusText.setText("");
        } else {
            RepaymentDetailEntity.CollectionInfoEntity bean = mList.get(position - 1).collection_info;
            // The total stage count is the number of entries, getCount() - 1; with five entries a
            // row reads current_stage/5期.
            itemHolder.stageText.setText(bean.current_stage + "/" + (getCount() - 1) + "期");
            itemHolder.capitalText.setText(bean.capital);
            // repay_time is treated as seconds and multiplied by 1000 for the millisecond Date.
            itemHolder.timeText.setText(DateUtil.format(new Date(bean.repay_time * 1000), "yyyy-MM-dd"));
            // repay_status 1 picks one icon-font glyph and color; any other value picks the other
            // pair.
            if (1 == bean.repay_status) {
                itemHolder.statusText.setText("\ue683");
                itemHolder.statusText.setTextColor(0xff31A35B);
            } else {
                itemHolder.statusText.setText("\ue682");
                itemHolder.statusText.setTextColor(0xff999999);
            }
            itemHolder.statusText.setTypeface(IconFontUtil.getTypeface());
            itemHolder.interestText.setText(bean.interest);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a RepaymentInfoBean or the cast throws; the borrow id goes into
        // the extras as a string under borrow_id.
        RepaymentInfoBean infoBean = (RepaymentInfoBean) v.getTag();
        // 点击进入投资详情页面
        Intent intent = new Intent();
        intent.setClass(activity, InvestDetailActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("borrow_id", "" + infoBean.getBorrowId());
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Caches the five text views of a row so getView looks them up once per inflated view; the
     * status view gets the icon font here.
     */
    public static class ViewHolder {
        View itemView;
        TextView stageText, capitalText, interestText, timeText;
        TextView statusText;

        public ViewHolder(View convertView) {
            this.itemView = convertView;
            this.stageText = (TextView) convertView.findViewById(R.id.tvStage);
            this.capitalText = (TextView) convertView.findViewById(R.id.tvCapital);
            this.interestText = (TextView) convertView.findViewById(R.id.tvInterest);
            this.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            this.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
            this.statusText.setTypeface(IconFontUtil.getTypeface());
        }
    }
}

/*
 * Shows each reward with its name, expiry date, amount and a status. The status is unused or
 * expired when is_use is 0; otherwise it is frozen when is_freeze is 1, and used in all other
 * cases.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.api.entity.RewardEntity;
import com.ralbenex.app.R;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

public class CashAdapter extends CommonAdapter<RewardEntity>{

    Context mContext = null;
    public CashAdapter(Context mContext,
                              List<RewardEntity> mdataList, int layoutId) {
        super(mContext, mdataList, layoutId);
        this.mContext = mContext;
    }

    @Override
    public void convert(MyViewHolder helper, RewardEntity item) {
        helper.setText(R.id.tvTitle, item.reward_info.reward_name);
        helper.setText(R.id.tvExpiry,"有效期至:" +  MyDataUtil.formatDate( item.reward_info.timeout));
        helper.setText(R.id.tvAmount, item.reward_info.money);
        // is_freeze is only checked for rewards whose is_use is not 0.
        if (item.reward_info.is_use == 0) {
            // timeout 以秒为单位
            if (Double.valueOf(item.reward_info.timeout) > System.currentTimeMillis() / 1000) {
                helper.setText(R.id.tvStatus, "未使用");
            } else {
                helper.setText(R.id.tvStatus, "已过期");
            }

        } else if(item.reward_info.is_freeze == 1){
            helper.setText(R.id.tvStatus, "冻结");
        } else {
            helper.setText(R.id.tvStatus, "已使用");
        }
    }
}

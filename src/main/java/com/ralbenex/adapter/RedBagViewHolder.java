package com.ralbenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.api.entity.RewardInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.fragment.RedbagMergeDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One red bag row (list_item_redpacket, also inside fragment_redbag_merge_confirm): name, amount,
 * limits, validity, state, a selection mark in multi-select mode and an "invest now" action for a
 * usable bag; a merged bag's row opens the bags it was made of (RedbagMergeDetailFragment).
 */
public class RedBagViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView selectView;
    public TextView stateText;
    public TextView actionView;
    TextView nameText, moneyText, limitText, timeText;

    public RedBagViewHolder(View itemView, boolean multiSelect) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_redpacket_lin);
        selectView = (ImageView) itemView.findViewById(R.id.iv_redbag_select);
        stateText = (TextView) itemView.findViewById(R.id.tv_redbag_state);
        actionView = (TextView) itemView.findViewById(R.id.tv_listredpacket_item_use);
        nameText = (TextView) itemView.findViewById(R.id.tv_listredpacket_item_type);
        moneyText = (TextView) itemView.findViewById(R.id.img_listredpacket_item_money);
        limitText = (TextView) itemView.findViewById(R.id.list_redpacket_quota);
        timeText = (TextView) itemView.findViewById(R.id.tv_listredpacket_item_time);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A usable bag is spent on a tender: open the invest tab.
                Intent intent = new Intent(v.getContext(), MainFragmentActivity.class);
                intent.putExtra("tabHost", "1");
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * item is a RewardInfoEntity. Times are seconds; timeout at or before now means expired.
     */
    public void bind(Object item, boolean multiSelect) {
        final RewardInfoEntity reward = (RewardInfoEntity) item;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        nameText.setText(reward.reward_name);
        moneyText.setText(reward.money);
        limitText.setText(reward.money_limit == null || Double.parseDouble(reward.money_limit) == 0
                ? "投资金额不限" : "投资≥" + reward.money_limit + "元");
        long timeout = reward.timeout == null ? 0 : reward.timeout;
        long addtime = reward.addtime == null ? 0 : reward.addtime;
        timeText.setText("有效期" + format.format(new Date(addtime * 1000)) + "至" + format.format(new Date(timeout * 1000)));

        boolean usable = reward.is_use == 0 && timeout > System.currentTimeMillis() / 1000;
        stateText.setText(reward.is_use != 0 ? "已使用" : usable ? "未使用" : "已过期");
        nameText.setTextColor(usable ? Color.RED : Color.GRAY);
        moneyText.setTextColor(usable ? Color.RED : Color.GRAY);
        actionView.setVisibility(usable && !multiSelect ? View.VISIBLE : View.GONE);
        selectView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        selectView.setImageResource(reward.selected ? R.drawable.check_box_checked : R.drawable.check_box_unchecked);
        // A merged bag (its remark names the merge) opens the bags it was made of.
        final boolean merged = !multiSelect && reward.special_remark != null && reward.special_remark.length() > 0;
        itemLayout.setOnClickListener(merged ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedbagMergeDetailFragment detail = new RedbagMergeDetailFragment();
                detail.mergeId = reward.id;
                detail.open((Activity) v.getContext());
            }
        } : null);
        itemLayout.setClickable(merged);
    }
}

package com.ralbenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.alnofen.youdai.util.Utils;

class HouseFragment$1 implements AdapterView.OnItemClickListener {
    final HouseFragment fragment;

    HouseFragment$1(HouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes borrowList directly, so the rows must stay in this list's order.
        BorrowInfoEntity entity = this.fragment.borrowList.get(position);
        // Only items whose new_hand is "1" wait for the VIP lookup before opening.
        if (entity.new_hand.equals("1")) {
            Api.user().userVipInfo(new HouseFragment$1$1(this, entity));
            return;
        }
        else
            openDetail(entity);
    }

    final void openDetail(BorrowInfoEntity entity) {
        // Seconds until publish are publish_time minus server_time, minus the seconds since
        // createTimeMillis, minus 1. For example, 1000 − 900 − 60 − 1 = 39 > 0, so the item stays
        // closed.
        if (entity.publish_time - this.fragment.adapter.server_time - (System.currentTimeMillis() - this.fragment.adapter.createTimeMillis) / 1000L - 1L > 0L) {
            Utils.showToast(this.fragment.getActivity(), "项目还未开始，敬请期待！");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), InvestDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("borrow_id", entity.id);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}

package com.ralbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.alnofen.youdai.util.Utils;

  /**
   * Item click handler. Items with new_hand "1" first go through the VIP lookup; all others open
   * directly through showDetail.
   */
  class QuteYMBFragment$1 implements AdapterView.OnItemClickListener {
    final QuteYMBFragment fragment;

    QuteYMBFragment$1(QuteYMBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        final BorrowInfoEntity entity = fragment.borrowList.get(position);
        if (entity.new_hand.equals("1")) {
            Api.user().userVipInfo(new QuteYMBFragment$1$1(this, entity));
        } else {
            showDetail(entity);
        }
    }

    /**
     * Seconds left = publish_time - server_time - seconds since createTimeMillis - 1. Example:
     * 1000 - 900 - 30 elapsed - 1 = 69, so a toast shows. The detail page opens once this is 0 or
     * less.
     */
    final void showDetail(BorrowInfoEntity entity) {
        // 距开始发布的剩余秒数
        long waitSeconds = entity.publish_time - fragment.adapter.server_time
                - (System.currentTimeMillis() - fragment.adapter.createTimeMillis) / 1000 - 1;
        if (waitSeconds > 0) {
            Utils.showToast(fragment.getActivity(), "项目还未开始，敬请期待！");
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), InvestDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("borrow_id", entity.id);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }

 }

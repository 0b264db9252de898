/*
 * Fills each invited-friend row with the friend's user name, invite money and join date through
 * CommonAdapter's convert callback.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.InviteFriendListInfo;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

public class InviteFriendListAapter extends CommonAdapter<InviteFriendListInfo> {

	public InviteFriendListAapter(Context context, List<InviteFriendListInfo> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
	}

	@Override
	public void convert(MyViewHolder holder, InviteFriendListInfo item) {
		holder.setText(R.id.tv_item_ifriend_name, item.getUsername());
		holder.setText(R.id.tv_item_ifriend_money, item.getInvite_money());
		// addtime must be a decimal integer string, since parseLong throws otherwise; the number
		// is passed to MyDataUtil.formatDate unchanged.
		holder.setText(R.id.tv_item_ifriend_time, MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getAddtime()))));
		
	}

}

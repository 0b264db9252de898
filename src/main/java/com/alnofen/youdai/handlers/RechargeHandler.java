/*
 * Drives the recharge screen from messages: logout (2014), view refresh (2090), SMS sent (2091),
 * recharge success (2092), a once-a-second SMS countdown (2093) and SMS failure (2095). Shared
 * state lives in the activity's RechargeBean, which is re-read on each message. This handler
 * enables the confirm button on 2091 and disables it on 2095. A success opens a dialog that leads
 * either to the recharge records or to the invest tab.
 */
package com.alnofen.youdai.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.activity.RechargeActivity;
import com.alnofen.youdai.beans.RechargeBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;
import com.alnofen.youdai.util.Utils;

public class RechargeHandler implements PubHandler{
	RechargeActivity activity;

	private RechargeBean rechargeBean = null;
	private TextView confirmButton = null;
	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		boolean ret = false;
		this.activity=(RechargeActivity)activity;
		try {
			// ret is set true before the switch so every handled case returns true; the default
			// case and the catch reset it to false.
			ret=true;
			this.rechargeBean = (RechargeBean)this.activity.getBean();
			switch (msg.what) {
			case 2014:
				UserFacade.getInstance().logout();
				Intent intent = new Intent(this.activity,MainFragmentActivity.class);
				// The extra "tabHost" = "0" tells MainFragmentActivity which tab to open; the
				// success dialog passes "1" instead.
				intent.putExtra("tabHost", "0");
				this.activity.finish();
				this.activity.startActivity(intent);
				Utils.showToast(this.activity,"退出成功！");
				this.activity.hiddenLoadingDialog();
				break;
			case 2090:
				this.refreshActivityView();
				this.activity.hiddenLoadingDialog();
				break;
			case 2091:
				confirmButton = (TextView)this.activity.findViewById(R.id.bRechargeConfirm);
				Utils.showToast(this.activity,"短信已发送,请注意查收！");
				this.rechargeBean.setHasSendSms(true);
				this.activity.hiddenLoadingDialog();
				confirmButton.setEnabled(true);
				confirmButton.setBackgroundResource(R.drawable.shape_round_corner_red);
				break;
			case 2092:
				Utils.showToast(this.activity,"充值成功！");
				showRechargeSuccessDialog();
				this.activity.hiddenLoadingDialog();
				break;
			case 2093:
				TextView rechare_getcode = (TextView) this.activity.findViewById(R.id.tv_recharhe_verification_getcode);
				// While the count is above 0, each 2093 decrements it, shows the seconds and
				// reposts itself after 1000 ms. At 0 it cancels queued 2093s, re-enables sending,
				// shows "重新获取" and resets the count to 120. Starting from 3, the label reads 2秒,
				// 1秒, 0秒, and then the next message resets it.
				if(this.rechargeBean.getSmsTimeCount() == 0){
					this.rechargeBean.setOpenSmsSend(true);
					this.activity.getHandler().removeMessages(2093);
					rechare_getcode.setText("重新获取");
					rechare_getcode.setBackgroundResource(R.drawable.shape_round_corner_red);
					this.rechargeBean.setSmsTimeCount(120);
					this.activity.num = 0;
				}else{
					this.rechargeBean.setSmsTimeCount(this.rechargeBean.getSmsTimeCount()-1);
					this.activity.getHandler().sendEmptyMessageDelayed(2093, 1000);
					rechare_getcode.setText(this.rechargeBean.getSmsTimeCount() +"秒");
					rechare_getcode.setBackgroundResource(R.drawable.shape2);
					rechare_getcode.setTextColor(Color.WHITE);
				}
				this.activity.hiddenLoadingDialog();
				break;
			case 2095:
				confirmButton = (TextView)this.activity.findViewById(R.id.bRechargeConfirm);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.shape2);
				// msg.obj is placed ahead of the retry prompt through string concatenation, so a
				// null obj prints "null".
				Utils.showToast(this.activity, msg.obj +"," +"请重新获取验证码！");
				break;
			default:
				ret=false;
				this.activity.hiddenLoadingDialog();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		return ret;
	}

	private void refreshActivityView(){
		this.activity.refreshView();
	}
	/**
	 * The dialog cannot be cancelled, so the user must pick a button. "查看充值记录" opens the record
	 * screen through PayFacade and "投资" opens MainFragmentActivity on tab "1"; both then finish
	 * the recharge activity.
	 */
	private void showRechargeSuccessDialog(){
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View layout = inflater.inflate(R.layout.guidance, null);
		TextView guidance = (TextView)layout.findViewById(R.id.tv_guidance);
		guidance.setText("充值成功!");
		AlertDialog.Builder alert = new AlertDialog.Builder(this.activity).setView(layout).setCancelable(false);
		alert.setNegativeButton("查看充值记录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PayFacade.getInstance().openRechargeRecord(activity, "rechargeRecord");
						activity.finish();
					}
				});

		alert.setPositiveButton("投资", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(activity , MainFragmentActivity.class);
				intent.putExtra("tabHost", "1");
				activity.startActivity(intent);
				activity.finish();
			}
		});
		alert.show();
	}
}

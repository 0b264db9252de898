/*
 * Updates the gift screen after a claim succeeds (2030) and returns false for any other code. The
 * gift_load row is always shown as completed. The gift_first and gift_second rows then follow the
 * bean's first_tender_reward and sign_reward values. Any exception, such as a null reward field or
 * an activity that is not a View.OnClickListener, is caught, stops the remaining updates and
 * returns false.
 */
package com.alnofen.youdai.handlers;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.beans.GiftListBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;

public class GiftListHandler implements PubHandler {
	private QtydActivity activity;

	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		this.activity = activity;
		boolean flag = true;
		// The bean is cast before the try block, so a bean of the wrong type throws out of
		// handleMessage instead of returning false.
		GiftListBean giftBean = (GiftListBean) activity.getBean();

		try{
			switch (msg.what) {
			case 2030:
				// 立即领取领取后请求
				((Button)this.activity.findViewById(R.id.gift_load))
					.setBackgroundResource(R.drawable.shape5);
				((TextView)this.activity.findViewById(R.id.image_load))
					.setBackgroundResource(R.drawable.icon_libao_05);
				((Button)this.activity.findViewById(R.id.gift_load)).setText("已完成");
				// A value of "0" leaves the step open: the button gets the activity as its click
				// listener, which requires the activity to implement View.OnClickListener. Any
				// other value restyles the row as "已完成".
				if(giftBean.getFirst_tender_reward().equals("0")){

					((Button)this.activity.findViewById(R.id.gift_first)).setOnClickListener((View.OnClickListener) this.activity);
				}else{
					((Button)this.activity.findViewById(R.id.gift_first))
						.setBackgroundResource(R.drawable.shape5);
					((TextView)this.activity.findViewById(R.id.image_three))
						.setBackgroundResource(R.drawable.icon_libao_05);
					((Button)this.activity.findViewById(R.id.gift_first)).setText("已完成");
				}
				if(giftBean.getSign_reward().equals("0")){

					((Button)this.activity.findViewById(R.id.gift_second)).setOnClickListener((View.OnClickListener) this.activity);
				}else{
					((Button)this.activity.findViewById(R.id.gift_second))
						.setBackgroundResource(R.drawable.shape5);
					((TextView)this.activity.findViewById(R.id.image_four))
						.setBackgroundResource(R.drawable.icon_libao_05);
					((Button)this.activity.findViewById(R.id.gift_second)).setText("已完成");
				}
				break;
			default:
				flag = false;
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}


}

/*
 * Draws each red packet in the user's list: name, optional number, term limit, amount to two
 * decimals, validity range and minimum investment. It then styles the name, amount, use button and
 * background by state. Every row first gets grey defaults. An unused packet (is_use 0) is then
 * valid or expired according to its timeout against the current time in seconds; a used one with
 * is_freeze 1 shows as frozen, and any other shows as used. When usetime is 1, a plainer style is
 * used and the quota, number and term views are hidden.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.api.entity.RewardEntity;
import com.ralbenex.app.R;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;
import com.alnofen.youdai.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class RedpacketAdapter extends CommonAdapter<RewardEntity> {
	Context mContext;
	
	public RedpacketAdapter(Context context, List<RewardEntity> dates, int itemLayoutId) {
		super(context, dates, itemLayoutId);
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(MyViewHolder holder, RewardEntity item) {
		holder.setText(R.id.tv_listredpacket_item_type,item.reward_info.reward_name);
		// reward_no is compared with the literal text "null", so a packet sent with that string
		// hides the number view.
		if (item.reward_info.reward_no.equals("null")) {
			holder.getView(R.id.item_redpacket_no).setVisibility(View.GONE);
		}else {
			holder.getView(R.id.item_redpacket_no).setVisibility(View.VISIBLE);
			holder.setText(R.id.item_redpacket_no, item.reward_info.reward_no);
		}
		
		holder.getView(R.id.list_redpacket_term).setVisibility(View.VISIBLE);
		// A borrow_days of 0 means no term limit; otherwise the minimum term is shown, e.g. 30
		// gives '期限≥30天'.
		if(item.reward_info.borrow_days == 0){
			holder.setText(R.id.list_redpacket_term,"期限：不限");
		}else{
			holder.setText(R.id.list_redpacket_term,"期限≥"+item.reward_info.borrow_days +"天");
		}

		//金额处理
		double moneys = Double.parseDouble(item.reward_info.money);
		// money must parse as a double and is formatted with 2 decimal places.
		String money = StringUtils.getInstance().formatDecimal(moneys,2);
		holder.setText(R.id.img_listredpacket_item_money,money);
		String timeOut = MyDataUtil.formatDate(item.reward_info.timeout);
		// The validity text runs from addtime to timeout, each formatted by MyDataUtil.formatDate.
		holder.setText(R.id.tv_listredpacket_item_time,"有效期"+MyDataUtil.formatDate(item.reward_info.addtime)+"至"+ timeOut);
		String money_limit  = item.reward_info.money_limit;
		// A money_limit of "0" hides the quota view; e.g. "100" shows '投资≥100元'.
		if(money_limit.equalsIgnoreCase("0")){
			holder.getView(R.id.list_redpacket_quota).setVisibility(View.GONE);
		}else{
			holder.getView(R.id.list_redpacket_quota).setVisibility(View.VISIBLE);
			holder.setText(R.id.list_redpacket_quota,"投资≥"+money_limit+"元");
		}
		
		//排除空和0
		String special_borrow_id = item.reward_info.special_borrow_id;
		// Splits on ";" and keeps only non-empty entries other than "0", e.g. "12;0;;7" yields 12
		// and 7.
		List<String> bs_list = new ArrayList<String>();  
		String [] str_arr1 = special_borrow_id.split(";") ;
		for(int i = 0;i < str_arr1.length; i++){  
		    if(!str_arr1[i].equals("") && !str_arr1[i].equals("0")){  
		        bs_list.add(str_arr1[i]) ;  
		    }  
		}
		
		//排除空和0
		String borrow_limit  = item.reward_info.borrow_limit;
		// Filtered the same way as the special loan ids above.
		List<String> bl_list = new ArrayList<String>(); 
		String[] str_arr2 = borrow_limit.split(";");  
		for(int i = 0;i < str_arr2.length; i++){  
		    if(!str_arr2[i].equals("") && !str_arr2[i].equals("0")){  
		        bl_list.add(str_arr2[i]) ;  
		    }  
		}
		
		//默认灰色样式
		TextView useView= ((TextView)holder.getView(R.id.tv_listredpacket_item_use));
		((TextView)holder.getView(R.id.tv_listredpacket_item_use)).setBackgroundResource(R.drawable.btn_white_background);
		((TextView)holder.getView(R.id.tv_listredpacket_item_type)).setTextColor(Color.GRAY);
		// Together with the lines above, every row starts grey, so the state branches below change
		// only what differs on a reused row.
		useView.setTextColor(Color.GRAY);
		((TextView)holder.getView(R.id.img_listredpacket_item_money)).setTextColor(Color.GRAY);
		
		// Must come after the visibility set earlier, since it overrides the quota, number and
		// term views for this style.
		if(item.reward_info.usetime ==1){
			((TextView)holder.getView(R.id.list_redpacket_quota)).setVisibility(View.GONE);
			((TextView)holder.getView(R.id.item_redpacket_no)).setVisibility(View.GONE);
			((TextView)holder.getView(R.id.list_redpacket_term)).setVisibility(View.GONE);
		}
		if(item.reward_info.is_use==0){
			// timeout is read as a number of seconds and compared with the current time in
			// seconds. Validity is strict: a timeout equal to now counts as expired, e.g. timeout
			// 1000 against 999 is still valid.
			long time = System.currentTimeMillis()/1000;
			Double outTime = Double.valueOf(item.reward_info.timeout);
			if(outTime>time){
				// The plain style changes only the label and background, and leaves the grey
				// defaults on the name, amount and button.
				if(item.reward_info.usetime ==1){
					useView.setText("未使用");
					((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_hong);
				}else{
					
					((TextView)holder.getView(R.id.tv_listredpacket_item_type)).setTextColor(Color.RED);
					((TextView)holder.getView(R.id.img_listredpacket_item_money)).setTextColor(Color.RED);
					((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_hong);
					useView.setText("立即投资");
					useView.setTextColor(Color.WHITE);
					useView.setBackgroundResource(R.drawable.btn_red_background);
				}
			}else{
				// An expired packet gets the grey background in both styles; only the full style
				// also gives the button white text on a grey background.
				if(item.reward_info.usetime ==1){
					useView.setText("已过期");
					((LinearLayout)holder.getView(R.id.item_redpacket_lin)).setBackgroundResource(R.drawable.icon_packet_background_gray);
				}else{
					((TextView)holder.getView(R.id.tv_listredpacket_item_type)).setTextColor(Color.GRAY);
					((TextView)holder.getView(R.id.img_listredpacket_item_money)).setTextColor(Color.GRAY);
					((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_gray);
					useView.setText("已过期");
					useView.setTextColor(Color.WHITE);
					useView.setBackgroundResource(R.drawable.btn_gray_background);
				}
			}
		}else if(item.reward_info.is_freeze ==1){
				// Checked only when is_use is not 0, so an unused packet with is_freeze 1 still
				// shows as valid or expired.
				useView.setText("冻结");
				useView.setTextColor(Color.GRAY);
				((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_gray);
		}else{
			// Any other packet counts as used and gets the green background; the plain style keeps
			// grey label text.
			if(item.reward_info.usetime ==1){
				useView.setText("已使用");
				useView.setTextColor(Color.GRAY);
				((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_green);
			}else{
				((TextView)holder.getView(R.id.tv_listredpacket_item_type)).setTextColor(0xffc1ddbc);
				((TextView)holder.getView(R.id.img_listredpacket_item_money)).setTextColor(0xffc1ddbc);
				((LinearLayout)(holder.getView(R.id.item_redpacket_lin))).setBackgroundResource(R.drawable.icon_packet_background_green);
				// The full style sets the name and amount to the fixed colour 0xffc1ddbc and gives
				// the button white text on a green background.
				useView.setText("已使用");
				useView.setTextColor(Color.WHITE);
				useView.setBackgroundResource(R.drawable.btn_green_background);
			}
		}
	}
	
}

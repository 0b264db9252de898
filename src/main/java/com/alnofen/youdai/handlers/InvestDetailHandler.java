/*
 * Fills the loan detail screen from InvestDetailBean on message 2004. It then picks the invest
 * button's label from the loan status and the user's login, verification and new-user state. When
 * the button offers investment, refreshInvestButton compares the minimum investment with the
 * balance plus the first red-bag coupon in the activity's ToInvestBean. Message 2002 reruns that
 * check when the account data arrives. Both 2004 and 2002 post 1002, and the LoadStatus counter in
 * InvestDetailActivity closes the loading dialog.
 */
package com.alnofen.youdai.handlers;

import android.graphics.Color;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.beans.InvestDetailBean;
import com.alnofen.youdai.beans.ToInvestBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;
import com.alnofen.youdai.util.DataUtil;

public class InvestDetailHandler implements QtydTimeCountInf,PubHandler {
	private QtydActivity activity;
	 
	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		this.activity = activity;
		this.activity.getLoadingDialog().dismissDialog();
		// Only a completed 2004 or 2002 returns true; 1002, unknown codes and any caught exception
		// return false.
		boolean flag = false;
		InvestDetailBean investDetailBean = (InvestDetailBean) this.activity.getBean();
		try{
			Button investButton = (Button)this.activity.findViewById(R.id.tv_innew_detaial_invest_button);
			switch (msg.what) {
			case 2004:
				activity.getLoadingDialog().dismissDialog();
				// With three or more comma-separated styles, the first two go on one line and the
				// third on a second line, so "a,b,c,d" shows "a,b" and "c". With one or two
				// entries, the raw string goes on the first line.
				if(investDetailBean.getRepayment_style().contains(",")){
					String repayment_style [] = investDetailBean.getRepayment_style().split(",");
					if(repayment_style.length>2){
						((TextView)this.activity.findViewById(R.id.tv_innew_detaial_paytype)).setText(repayment_style[0]+","+repayment_style[1]);
						((TextView)this.activity.findViewById(R.id.tv_innew_detaial_paytype2)).setText(repayment_style[2]);
					}else{
						((TextView)this.activity.findViewById(R.id.tv_innew_detaial_paytype)).setText(investDetailBean.getRepayment_style());
					}
				}else{
					((TextView)this.activity.findViewById(R.id.tv_innew_detaial_paytype)).setText(investDetailBean.getRepayment_style());
				}
				ProgressBar pb = (ProgressBar)this.activity.findViewById(R.id.progressBar);
				float fProgess = 0;
				// A null or non-numeric percentage leaves progress at 0 rather than aborting the
				// screen.
				try{
					fProgess = Float.parseFloat(investDetailBean.getInvent_percent());
					
				}catch (Exception e){
					e.printStackTrace();
				}
				TextView progessDesc = (TextView)this.activity.findViewById(R.id.progressDesc);
				
				String person = investDetailBean.getUser_count();
				String progressRate = fProgess+"%";
				String progressText = String.format("当前已有%s人投资，融资进度%s", person,progressRate);
				SpannableStringBuilder progressSpannLoIn = new SpannableStringBuilder(progressText);
				ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);

				ForegroundColorSpan redColor1 = new ForegroundColorSpan(Color.RED);
				// Each red span covers the first occurrence of its value in the formatted text.
				// For example, a count of "12" and a percentage of 45.5 give
				// "当前已有12人投资，融资进度45.5%", with "12" and "45.5%" in red.
				int start = progressText.indexOf(person);
				int end = start + person.length();
				progressSpannLoIn.setSpan(redColor, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				int start1 = progressText.indexOf(progressRate);
				int end1 = start1 + progressRate.length();
				progressSpannLoIn.setSpan(redColor1, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	
				progessDesc.setText(progressSpannLoIn);
				// The percentage is multiplied by 100 before truncation, so 45.5 sets progress
				// 4550.
				pb.setProgress((int)(fProgess*100));
				
				// 设置标题：取【】之间的部分
				String boraowName = investDetailBean.getBorrow_name();
				// The title is the text between the first 【 and the first 】. Without 【 it starts
				// at 0, and without 】 it runs to the end, so "【新手】标" gives "新手".
				String boname = boraowName.substring(boraowName.contains("【") ? boraowName.indexOf("【") + 1 : 0,
						boraowName.contains("】") ? boraowName.indexOf("】") : boraowName.length());
				((TextView)this.activity.findViewById(R.id.tv_title)).setText(boname);
				// 设置年化收益率
				String investIds = investDetailBean.getInvest_user_ids();
				String user_id = UserFacade.getInstance().getUserId();
				// A null or non-numeric apr_add throws here and skips the rest of the screen.
				Double apr_add = Double.parseDouble(investDetailBean.getApr_add());
				
				if(investIds.equals("")){
					// 未投资
					if(apr_add>0){
						((TextView)this.activity.findViewById(R.id.rpg_innew_detaial_addpar)).setText("+"+investDetailBean.getApr_add()+"%");
					}
					((TextView)this.activity.findViewById(R.id.rpg_innew_detaial_bidname)).setText(investDetailBean.getApr()+"%");
				}else{
					// Wrapping both sides in commas matches whole ids only, so user "12" is not
					// found in "112,45". A non-empty list without the user shows "VIP订制" instead
					// of the rate.
					if((","+investIds+",").contains(","+user_id+",")){
						// 已投资
						if(apr_add>0){
						((TextView)this.activity.findViewById(R.id.rpg_innew_detaial_addpar)).setText("+"+investDetailBean.getApr_add()+"%");
						}
						((TextView)this.activity.findViewById(R.id.rpg_innew_detaial_bidname)).setText(investDetailBean.getApr()+"%");
					}else{
						// vip定制
						((TextView)this.activity.findViewById(R.id.rpg_innew_detaial_bidname)).setText("VIP订制");
					}
					
				}
				// 标的期限
				String dateTask = investDetailBean.getLoan_period_num() + investDetailBean.getLoan_period_unit();
				((TextView)this.activity.findViewById(R.id.tv_innew_detaial_deadline)).setText(dateTask);
				// 标的总额
				((TextView)this.activity.findViewById(R.id.tv_innew_detaial_alltotal)).setText(DataUtil.formatMoney(investDetailBean.getLoan_amount())+"元");

				// 设置立即投资按钮文字
				
				//已满标
				if(investDetailBean.getOperate().contains("已满标")){
					investButton.setText("已满标");
					investButton.setBackgroundResource(R.drawable.shape2);
					investButton.setClickable(false);
				}else if(investDetailBean.getOperate().contains("已还款")){
					investButton.setText("已还款");
					investButton.setBackgroundResource(R.drawable.shape2);
					investButton.setClickable(false);
				}else{
					// Full or repaid loans are settled first, then missing login, then missing
					// verification. Only a logged-in, verified user reaches refreshInvestButton. A
					// new_hand value of "2" offers investment only when isFirstTender is true.
					if(UserFacade.getInstance().isLoggedIn()){
						if(UserFacade.getInstance().isRealNameVerified()){
							if(0L < 0L){
								investButton.setText("已流标");
								investButton.setBackgroundResource(R.drawable.shape2);
								investButton.setClickable(false);
							}else{
								if(investDetailBean.getNew_hand().equals("2")){
									if(UserFacade.getInstance().isFirstTender()){
										investButton.setText("立即投资");
										investButton.setBackgroundResource(R.drawable.shape_round_corner_red);
									}else{
										investButton.setText("新手标仅限新用户");
										investButton.setBackgroundResource(R.drawable.shape2);
									}
								}
								else{
									if(Float.parseFloat(investDetailBean.getApr())>=16){
										investButton.setText("立即投资");
										investButton.setBackgroundResource(R.drawable.shape_round_corner_red);
									}else{
										investButton.setText("立即投资");
										investButton.setBackgroundResource(R.drawable.shape_round_corner_red);
									}
								}
								// The refresh acts only on labels containing "立即投资" or "余额不足", so
								// "新手标仅限新用户" stays as set here.
								this.refreshInvestButton();
							}

						}else{
							investButton.setText("请开通实名认证");
						}
					}
					else{
						investButton.setText("请先登录");
						investButton.setBackgroundResource(R.drawable.shape_round_corner_red);
					}

				}
				this.activity.getHandler().sendEmptyMessage(1002);
				if(this.activity instanceof InvestDetailActivity){
					((InvestDetailActivity)this.activity).loadDetail(investDetailBean);
				}
				flag = true;
				break;
			case 1002:
				// The counter is post-incremented, so the dialog is dismissed only when LoadStatus
				// held 1 before this message.
				if(((InvestDetailActivity)this.activity).LoadStatus++ == 1){
					this.activity.getLoadingDialog().dismissDialog();
				}
				break;
			case 2002:
				this.activity.getHandler().sendEmptyMessage(1002); // counted even when the account beats the detail (refresh then throws)
				refreshInvestButton();
				flag = true;
				break;
			default :
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("csl:" + e.getMessage());
		}
		return flag;
	}
	/**
	 * Runs only while the label offers investment or reports low balance, and returns early while
	 * the activity's toInvestBean is still null.
	 */
	private synchronized void refreshInvestButton(){
		Button investButton = (Button)this.activity.findViewById(R.id.tv_innew_detaial_invest_button);
		if(investButton.getText().toString().contains("立即投资") || investButton.getText().toString().contains("余额不足"))
		{
			InvestDetailBean investDetailBean = (InvestDetailBean) this.activity.getBean();
			ToInvestBean toInvestBean = ((InvestDetailActivity)this.activity).toInvestBean;
			if(toInvestBean==null)
				return;
			// The loan bean is copied into toInvestBean before the amounts are read.
			toInvestBean.setBorrowInfo(investDetailBean);
			String couponAmount = "0";
			// Only the first red bag's money counts as the coupon; with no red bags the coupon is
			// "0".
			if(null != toInvestBean.getRedBagList() && toInvestBean.getRedBagList().size()>0){
				CommonRewardInfoBean commonRewardInfoBean = toInvestBean.getRedBagList().get(0);
				couponAmount = commonRewardInfoBean.getMoney();
			}
			String amount = toInvestBean.getUse_money();
			
			String minAmount = investDetailBean.getInvest_minimum();
			// Null or empty strings become "0" so Float.valueOf can parse them; other non-numeric
			// text still throws into handleMessage's catch.
			if(couponAmount == null || couponAmount.equals("")){
				couponAmount = "0";
			}
			if(amount == null || amount.equals("")){
				amount = "0";
			}
			if(minAmount == null || minAmount.equals("")){
				minAmount = "0";
			}
			LogX.log("info",Float.valueOf(minAmount) +" > "+ Float.valueOf(couponAmount) +" + "+  Float.valueOf(amount));
			
			// With a minimum of 100, a coupon of 20 and a balance of 50, 100 > 70 shows
			// "余额不足，请充值". With a balance of 80, 100 > 100 is false, so the operate text is shown,
			// or "立即投资" when operate is empty.
			if(Float.valueOf(minAmount)  >  Float.valueOf(couponAmount) + Float.valueOf(amount)){
				investButton.setText("余额不足，请充值");
			}else{
				investButton.setText(TextUtils.isEmpty(investDetailBean.getOperate())?"立即投资":investDetailBean.getOperate());
				// An invest balance of exactly 0 greys out the button and makes it unclickable.
				if(Float.parseFloat(investDetailBean.getInvest_balance())==0){
					investButton.setBackgroundResource(R.drawable.shape2);
					investButton.setClickable(false);
				}
			}
		}
	}
	@Override
	public void doFinish(Object msg) {

	}

}

/*
 * Turns server responses for one investment item into bean updates and handler messages for the
 * owning activity. handle routes by request code: 101 fills the activity's InvestDetailBean from
 * the detail payload, and 102 fills the InvestDetailActivity's toInvestBean with the spendable
 * balance plus reward and coupon lists. Each path parses the envelope with NetBeanUtils and treats
 * code "100000" as success. Each then posts a Message to the activity's handler. Its what field
 * carries a fixed success value, or the server's own numeric code with its msg text, or 9999 on a
 * parse failure. The two nested comparators order those lists by amount, highest first.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.beans.InvestDetailBean;
import com.alnofen.youdai.beans.ToInvestBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Comparator;

public class InvestDetailResponseResolver extends QtydResponseResolver implements Resolver{

	public InvestDetailResponseResolver(QtydActivity activity) {
		super(activity);
	}
	
	@Override
	public void handle(String result, int requestCode) {
		// Any other request code is ignored and no message is sent.
		if (requestCode == 101)
			loadInvestDetail(result);
		else if (requestCode == 102)
			loadAccountData(result);
	}

	private void loadInvestDetail(String result) {
		Message msg = new Message();
		try {
			JSONObject data = NetBeanUtils.parseResult(result);
			// Success is only the exact text 100000; any other code goes to the else branch.
			if (data.getString("code").equals(String.valueOf(100000))) {
				// The bean is the activity's own object and is filled in place. Every field except
				// user_count uses a throwing getter, so a missing key aborts partway. The fields
				// set so far keep their new values while the handler receives 9999.
				InvestDetailBean bean = (InvestDetailBean) activity.getBean();
				JSONObject obj = NetBeanUtils.parseData(result);
				// optString tolerates a missing user_count, unlike the getters below.
				bean.setUser_count(obj.optString("user_count"));
				bean.setBorrow_id(obj.getString("id"));
				bean.setBorrow_name(obj.getString("borrow_name"));
				bean.setInvest_balance(obj.getString("invest_balance"));
				bean.setApr(obj.getString("apr"));
				bean.setApr_add(obj.getString("apr_add"));
				bean.setInvest_user_ids(obj.getString("invest_user_ids"));
				// loan_period is a nested object holding unit and num; it is looked up twice, once
				// per field.
				bean.setLoan_period_unit(obj.getJSONObject("loan_period")
						.getString("unit"));
				bean.setLoan_period_num(obj.getJSONObject("loan_period")
						.getString("num"));
				bean.setLoan_amount(obj.getString("loan_amount"));
				bean.setRepay_time(obj.getString("repay_time"));
				bean.setPublish_time(obj.getString("publish_time"));
				bean.setInvest_minimum(obj.getString("invest_minimum"));
				bean.setInvent_percent(obj.getString("invent_percent"));
				bean.setOperate(obj.getString("operate"));
				bean.setNew_hand(obj.getString("new_hand"));
				bean.setRepayment_style(obj.getString("repayment_style"));
				bean.setInvest_maxmum(obj.getString("invest_maxmum"));
				bean.setBorrow_type(obj.getInt("borrow_type"));
				bean.setUrlContent(obj.getString("content"));
				msg.what = 2004;
			} else {
				// A non-numeric code makes Integer.valueOf throw, which the catch below turns into
				// 9999 with no msg.obj.
				msg.what = Integer.valueOf(data.getString("code"));
				msg.obj = data.getString("msg");
			}
		} catch (Exception e) {
			// Catching Exception covers JSON errors, number parsing and a failed bean cast alike;
			// the stack trace is printed and msg.obj stays null.
			msg.what = Integer.valueOf(9999);
			e.printStackTrace();
		}
		activity.getHandler().sendMessage(msg);
	}
	
	private void loadAccountData(String result) {
		// Unlike the detail path, this writes into the activity's toInvestBean field; the cast
		// runs before the try, so it is not covered by the catches below.
		ToInvestBean bean=((InvestDetailActivity)activity).toInvestBean;
		Message msg = new Message();
		try {
			JSONObject data = NetBeanUtils.parseResult(result);
			String resultCode = data.getString("code");
			if (resultCode.equals(String.valueOf(100000))) {
				JSONObject obj = NetBeanUtils.parseData(result);
				obj = obj.getJSONObject("user_account");
				bean.setUse_money(obj.getString("use_money"));
				JSONArray reward_list = obj.getJSONArray("reward_list");
				JSONArray user_coupon_list = obj
						.getJSONArray("user_coupon_list");

				ArrayList<CommonRewardInfoBean> rewards = new ArrayList<CommonRewardInfoBean>();
				ArrayList<CommonCouponInfoBean> coupons = new ArrayList<CommonCouponInfoBean>();
				if (reward_list.length() > 0) {
					// Each reward_list entry wraps its fields in a reward_info object; all four
					// strings are required, and the fourth constructor argument is always a
					// constant empty string.
					for (int i = 0; i < reward_list.length(); i++) {
						JSONObject rewardObj = reward_list.getJSONObject(i)
								.getJSONObject("reward_info");
						String id = rewardObj.getString("id");
						String money = rewardObj.getString("money");
						String timeout = rewardObj.getString("timeout");
						String tender_money = rewardObj
								.getString("tender_money");
						rewards.add(new CommonRewardInfoBean(id, money,
								timeout, "", tender_money));
					}
				}
				if (user_coupon_list.length() > 0) {
					// Coupon entries wrap their fields in user_coupon_info; tender_money becomes
					// the upper limit, while the lower limit is fixed at "1000" for every coupon
					// rather than read from the response.
					for (int i = 0; i < user_coupon_list.length(); i++) {
						JSONObject couponObj = user_coupon_list.getJSONObject(
								i).getJSONObject("user_coupon_info");
						String id = couponObj.getString("id");
						String coupon = couponObj.getString("coupon");
						String timeout = couponObj.getString("timeout");
						String upperLimit = couponObj
								.getString("tender_money");
						CommonCouponInfoBean info = new CommonCouponInfoBean();
						info.setId(id);
						info.setCoupon(coupon);
						info.setTimeout(timeout);
						info.setUpperLimit(upperLimit);
						info.setLowerLimit("1000");
						coupons.add(info);
					}
				}

				// Both lists are sorted in place before being stored. An amount that
				// Float.parseFloat cannot read throws NumberFormatException from the sort, caught
				// below as 9999. use_money and any list stored before that point keep their new
				// values.
				bean.setRedBagList(sortRewards(rewards));
				bean.setTicketList(sortCoupons(coupons));
                msg.what=2002;
			} else {
                msg.what=Integer.valueOf(resultCode);
                msg.obj=data.getString("msg");
			}
		} catch (JSONException e) {
            msg.what=9999;
		} catch (NumberFormatException e) {
            msg.what=9999;
		}
		activity.getHandler().sendMessage(msg);
	}

	private ArrayList<CommonRewardInfoBean> sortRewards(
			ArrayList<CommonRewardInfoBean> rds) {
		// A fresh comparator is built per call; the list passed in is the one returned, now
		// reordered.
		Collections.sort(rds, new RewardComparator(this));
		return rds;
	}

	private ArrayList<CommonCouponInfoBean> sortCoupons(
			ArrayList<CommonCouponInfoBean> cps) {
		Collections.sort(cps, new CouponComparator(this));
		return cps;
	}

	static class RewardComparator implements Comparator {
	    final InvestDetailResponseResolver resolver;

	    RewardComparator(InvestDetailResponseResolver investDetailResponseResolver) {
	        this.resolver = investDetailResponseResolver;
	    }

	    @Override
	    public int compare(Object x0, Object x1) {
	        return compareByMoney((CommonRewardInfoBean) x0, (CommonRewardInfoBean) x1);
	    }

	    // Larger amounts come first.
	    public int compareByMoney(CommonRewardInfoBean info1, CommonRewardInfoBean info2) {
	        // Example: money "50" against "20" gives Float.compare(20, 50) = -1, so the 50 entry
	        // sorts ahead; equal amounts return 0 and, since Collections.sort is stable, keep
	        // their response order.
	        Float num1 = Float.parseFloat(info1.getMoney());
	        Float num2 = Float.parseFloat(info2.getMoney());
	        return Float.compare(num2, num1);
	    }
	}

	static class CouponComparator implements Comparator {
	    final InvestDetailResponseResolver resolver;

	    CouponComparator(InvestDetailResponseResolver investDetailResponseResolver) {
	        this.resolver = investDetailResponseResolver;
	    }

	    @Override
	    public int compare(Object x0, Object x1) {
	        return compareByCoupon((CommonCouponInfoBean) x0, (CommonCouponInfoBean) x1);
	    }

	    // Larger coupon values come first.
	    public int compareByCoupon(CommonCouponInfoBean info1, CommonCouponInfoBean info2) {
	        // Same reversed comparison on coupon values: "5" goes before "3" since
	        // Float.compare(3, 5) is negative; an unparsable coupon aborts the sort with
	        // NumberFormatException.
	        Float num1 = Float.parseFloat(info1.getCoupon());
	        Float num2 = Float.parseFloat(info2.getCoupon());
	        return Float.compare(num2, num1);
	    }
	}
}

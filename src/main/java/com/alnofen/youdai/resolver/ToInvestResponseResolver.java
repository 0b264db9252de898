/*
 * Handles the two responses of the invest screen. Request 100 loads the user's spendable balance
 * with reward and coupon lists into the activity's ToInvestBean. Request 101 checks whether the
 * investment call succeeded. Both parse the envelope with NetBeanUtils, treat code "100000" as
 * success, and post a Message to the activity's handler. Its what holds 2002 or 2000 on success,
 * the server's numeric code and msg otherwise, or 9999 on a parse failure. The nested comparators
 * sort reward and coupon lists highest amount first before they reach the bean.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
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

public class ToInvestResponseResolver extends QtydResponseResolver implements
		Resolver {

	public ToInvestResponseResolver(QtydActivity activity) {
		super(activity);
	}

	@Override
	public void handle(String result, int requestCode) {
		// Other request codes are ignored without a message.
		if (requestCode == 100)
			loadAccountData(result);
		else if (requestCode == 101)
			checkInvestResult(result);
	}

	private void checkInvestResult(String result) {
		Message msg = new Message();
		try {
			JSONObject to_invest_data = NetBeanUtils.parseResult(result);
			if (to_invest_data.getString("code").equals(
					String.valueOf(100000))) {
				msg.what = 2000;
			} else {
				// A non-numeric code throws here and is reported as 9999 by the catch.
				msg.what = Integer.valueOf(to_invest_data.getString("code"));
				msg.obj = to_invest_data.getString("msg");
			}
		} catch (Exception e) {
			msg.what = Integer.valueOf(9999);
		}
		activity.getHandler().sendMessage(msg);
	}

	private void loadAccountData(String result) {
		// The cast runs outside the try, so a bean of another type throws instead of sending a
		// message.
		ToInvestBean bean = (ToInvestBean) activity.getBean();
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
					// Each entry's fields sit under reward_info and all four are required; a
					// missing key aborts with 9999 after use_money has already been written.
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
					// Coupons come from user_coupon_info; tender_money is stored as the upper
					// limit, and every coupon gets the fixed lower limit "1000".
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

				// Sorting happens in place and can throw NumberFormatException on an unparsable
				// amount, which the catch turns into 9999.
				bean.setRedBagList(sortRewards(rewards));
				bean.setTicketList(sortCoupons(coupons));
				msg.what = 2002;
			} else {
				msg.what = Integer.valueOf(resultCode);
				msg.obj = data.getString("msg");
			}
		} catch (JSONException e) {
			msg.what = 9999;
		} catch (NumberFormatException e) {
			msg.what = 9999;
		}
		activity.getHandler().sendMessage(msg);
	}

	private ArrayList<CommonRewardInfoBean> sortRewards(
			ArrayList<CommonRewardInfoBean> rds) {
		Collections.sort(rds, new RewardComparator(this));
		return rds;
	}

	private ArrayList<CommonCouponInfoBean> sortCoupons(
			ArrayList<CommonCouponInfoBean> cps) {
		Collections.sort(cps, new CouponComparator(this));
		return cps;
	}

	static class RewardComparator implements Comparator {
	    final ToInvestResponseResolver resolver;

	    RewardComparator(ToInvestResponseResolver toInvestResponseResolver) {
	        this.resolver = toInvestResponseResolver;
	    }

	    @Override
	    public int compare(Object x0, Object x1) {
	        // The raw Comparator casts its arguments, so only CommonRewardInfoBean items may be
	        // sorted with it.
	        return compareByMoney((CommonRewardInfoBean) x0, (CommonRewardInfoBean) x1);
	    }

	    // Larger amounts come first.
	    public int compareByMoney(CommonRewardInfoBean info1, CommonRewardInfoBean info2) {
	        Float num1 = Float.parseFloat(info1.getMoney());
	        Float num2 = Float.parseFloat(info2.getMoney());
	        // Arguments are swapped: money 80 and 30 give Float.compare(30, 80) = -1, placing 80
	        // first; ties return 0 and keep their order under the stable sort.
	        return Float.compare(num2, num1);
	    }
	}

	static class CouponComparator implements Comparator {
	    final ToInvestResponseResolver resolver;

	    CouponComparator(ToInvestResponseResolver toInvestResponseResolver) {
	        this.resolver = toInvestResponseResolver;
	    }

	    @Override
	    public int compare(Object x0, Object x1) {
	        return compareByCoupon((CommonCouponInfoBean) x0, (CommonCouponInfoBean) x1);
	    }

	    // Larger coupon values come first.
	    public int compareByCoupon(CommonCouponInfoBean info1, CommonCouponInfoBean info2) {
	        Float num1 = Float.parseFloat(info1.getCoupon());
	        Float num2 = Float.parseFloat(info2.getCoupon());
	        // Coupon 10 against 15 gives Float.compare(15, 10) = 1, so 15 sorts ahead of 10.
	        return Float.compare(num2, num1);
	    }
	}
}

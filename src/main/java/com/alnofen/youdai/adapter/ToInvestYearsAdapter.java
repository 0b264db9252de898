/*
 * Binds rate coupons into rows of a shared adapter base, which calls convert once per row with a
 * view holder and the item. For coupons above zero it writes the rate twice, the expiry date, and
 * a limit sentence. That sentence is chosen by which of the upper and lower limits are present,
 * with amounts shown in units of ten thousand.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 投资时红包或年化卷列表
 */
public class ToInvestYearsAdapter extends CommonAdapter<CommonCouponInfoBean> {

	Context mContext;

	public ToInvestYearsAdapter(Context context, List<CommonCouponInfoBean> mDatas, int mLayoutID, String uid) {
		super(context, mDatas, mLayoutID);
		mContext = context;
	}

	@Override
    public void convert(MyViewHolder holder, CommonCouponInfoBean item) {
		// Texts are written only when the coupon, parsed as a float, is above zero. For any other row
		// the views keep whatever they already held.
		if (Float.parseFloat(item.getCoupon()) > 0) {
			((TextView) holder.getView(R.id.years_money)).setText(item.getCoupon() + "%年化券");
			((TextView) holder.getView(R.id.years_lv)).setText(item.getCoupon() + "%");
			((TextView) holder.getView(R.id.years_timeout)).setText("有效期至 "+
					MyDataUtil.formatDate(Long.valueOf(Long.parseLong(item.getTimeout())) ));
			// Presence is decided by isAble, so a limit of "0" or "0.00" counts as absent. When
			// neither limit is present, the row falls back to a fixed minimum text.
			if(isAble(item.getUpperLimit()) && isAble(item.getLowerLimit())){//上限和下限都存在
				((TextView) holder.getView(R.id.years_moneylimit)).setText(
						getTenThousand(item.getLowerLimit()) + "万元≤投资≤" +
								getTenThousand(item.getUpperLimit()) + "万元");

			}else if(isAble(item.getUpperLimit())){//上限存在
				((TextView) holder.getView(R.id.years_moneylimit)).setText("投资≤" + getTenThousand(item.getUpperLimit()) + "万元");

			}else if(isAble(item.getLowerLimit())){//下限存在

				((TextView) holder.getView(R.id.years_moneylimit)).setText("投资≥" + getTenThousand(item.getLowerLimit()) + "万元");

			}else{

				((TextView) holder.getView(R.id.years_moneylimit)).setText("投资≥0.10万元");

			}


		}

	}

	/**
	 * 判断是否可用
	 */
	private boolean isAble(String muiltString) {


		// Only these five spellings count as absent. Strings such as "0.000" or " 0" are treated
		// as present and are later parsed as numbers.
		if(muiltString == null || muiltString.equals("") || muiltString.equals("0") ||
				muiltString.equals("0.0") || muiltString.equals("0.00")) {
			return false;

		}else {

			return true;

		}
	}


	private String getTenThousand(String timesString) {

		// Divides by 10000 before formatting, so "50000" becomes 5.0. Callers only pass strings
		// that passed isAble, but a non-numeric one still makes parseFloat throw
		// NumberFormatException.
		return DataUtil.formatMoney(Float.parseFloat(timesString) / 10000);
	}

}

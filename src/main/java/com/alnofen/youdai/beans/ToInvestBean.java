/*
 * Prepares the values for an invest action on one loan. setBorrowInfo copies the id, heading,
 * available amount and minimum from an InvestDetailBean, and the money getters pass stored amounts
 * through DataUtil.formatMoney. The total to invest is derived on each read from invest_money plus
 * the selected reward's money. Reward, coupon and their lists start null and are only stored and
 * returned.
 */
package com.alnofen.youdai.beans;

import com.alnofen.youdai.bean.CommonCouponInfoBean;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.qbc.QtydBean;
import com.alnofen.youdai.util.DataUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @ClassName:ToInvestBean.java
 * @Description:转入、计算收益
 */
public class ToInvestBean extends QtydBean {
	private static final long serialVersionUID = 1L;

	private String borrow_id = "";
	private String borrow_head = "";
	private String caninvest_money = "0";
	private String use_money = "0";
	private String invest_all_money = "0";
	private String invest_money = "0";
	private CommonRewardInfoBean reward = null;
	private CommonCouponInfoBean coupon = null;
	private String min_money = "0";
	private int unpayOrderNums;

    public ArrayList<CommonRewardInfoBean> getRedBagList() {
        return redBagList;
    }

    public void setRedBagList(ArrayList<CommonRewardInfoBean> redBagList) {
        this.redBagList = redBagList;
    }

    public ArrayList<CommonCouponInfoBean> getTicketList() {
        return ticketList;
    }

    public void setTicketList(ArrayList<CommonCouponInfoBean> ticketList) {
        this.ticketList = ticketList;
    }

    private ArrayList<CommonRewardInfoBean> redBagList=null;
    private ArrayList<CommonCouponInfoBean> ticketList=null;
    private InvestDetailBean borrowInfo=null;


	public String getBorrow_id() {
		return borrow_id;
	}

	public void setBorrow_id(String borrow_id) {
		this.borrow_id = borrow_id;
	}

	public String getBorrow_head() {
		return borrow_head;
	}

	public void setBorrow_head(String borrow_head) {
		this.borrow_head = borrow_head;
	}

	public String getCaninvest_money() {
		return caninvest_money;
	}

	public void setCaninvest_money(String caninvest_money) {
		this.caninvest_money = caninvest_money;
	}

	public String getUse_money() {
		// Returns the stored value passed through DataUtil.formatMoney, not the raw string given to
		// setUse_money.
		return DataUtil.formatMoney(use_money);
	}

	public void setUse_money(String use_money) {
		this.use_money = use_money;
	}

	public String getInvest_money() {
		return DataUtil.formatMoney(invest_money);
	}

	public void setInvest_money(String invest_money) {
		this.invest_money = invest_money;
	}

	public CommonRewardInfoBean getReward() {
		return reward;
	}

	public void setReward(CommonRewardInfoBean reward) {
		this.reward = reward;
	}
	public CommonCouponInfoBean getCoupon() {
		return coupon;
	}
	public void setCoupon(CommonCouponInfoBean coupon) {
		this.coupon = coupon;
	}
	/**
	 * With no reward set this is just the formatted invest_money; otherwise both amounts are
	 * parsed as BigDecimal and summed, so invest_money "100" and reward money "5.50" give 105.50
	 * before formatting. The formatted invest_money and the trimmed reward money must both be
	 * valid BigDecimal text, or a NumberFormatException is thrown.
	 */
	public String getInvest_all_money() {
		return getReward() == null ? getInvest_money() : DataUtil
				.formatMoney(new BigDecimal(getInvest_money().trim())
						.add(new BigDecimal(getReward().getMoney().trim())).toPlainString());
	}

	public void setInvest_all_money(String invest_all_money) {
		this.invest_all_money = invest_all_money;
	}

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

	public InvestDetailBean getBorrowInfo() {
		return borrowInfo;
	}

	public void setBorrowInfo(InvestDetailBean borrowInfo) {
		// A null argument is ignored, leaving the previous loan and every copied field unchanged.
		if(borrowInfo!=null){
			this.borrowInfo = borrowInfo;
			// 标题取【】之间的文字
			int star=borrowInfo.getBorrow_name().indexOf("【")+1;
			int end=borrowInfo.getBorrow_name().indexOf("】");
			int len=borrowInfo.getBorrow_name().length();
			setBorrow_head(borrowInfo.getBorrow_name().substring(star<0?0:star,end>=0?end:len));
			setBorrow_id(borrowInfo.getBorrow_id());
			setCaninvest_money(borrowInfo.getInvest_balance());
			setMin_money(borrowInfo.getInvest_minimum());
		}
	}

}

/*
 * Carries the details of one loan listing for an investment page: identity, rate, period, amounts,
 * progress, three reward slots and the invest-button state. Almost every value is kept as the raw
 * string the caller supplies, so numeric parsing and formatting happen in the readers; borrow_type
 * is the only int. ToInvestBean.setBorrowInfo reads borrow_name, borrow_id, invest_balance and
 * invest_minimum from an instance of this bean to fill its own fields. Implementing
 * QtydTimeCountInf lets an instance be handed to code that takes that interface.
 */
package com.alnofen.youdai.beans;

import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.alnofen.youdai.qbc.QtydBean;

/**
 * @ClassName:InvestDetailBean.java
 * @Description:投资详情
 */
public class InvestDetailBean extends QtydBean implements QtydTimeCountInf {
	private static final long serialVersionUID = 1L;

	private String borrow_id = "";// 借款ID
	private String borrow_name = "";// 借款名称
	/**
	 * As an int it defaults to 0, which matches neither listed type until setBorrow_type is
	 * called.
	 */
	private int borrow_type;// 投标类型 1：秒标, 2：流转标
	private String invest_balance = "";// 可投金额总数
	private String apr = "";// 预期年化利率
	private String apr_add = "";// 年化利率加息
	private String loan_period_unit = "";// 借款周期的单位
	/**
	 * Read together with loan_period_unit; the number means nothing without its unit.
	 */
	private String loan_period_num = "";// 借款周期的数值
	private String loan_amount = "";// 筹款总金额
	private String repay_time = "";// 剩余还款期数
	private String repayment_style = "";// 还款方式
	private String publish_time = "";// 发布时间
	private String invest_minimum = "";// 起投金额
	/**
	 * Kept as given text; nothing in this class ties it to loan_amount or invest_balance or checks
	 * its range.
	 */
	private String invent_percent = "";// 项目进度百分比(已筹金额占融资总额的百分比)
	private String invest_maxmum = "";// 最大投标金额
	/**
	 * Rewards 1, 2 and 3 each use the same pattern of amount, winner and claim-status strings;
	 * reward 3 also records the winning bid amount in max_tender_money.
	 */
	private String first_reward_money = "";// 奖励1的奖励金额
	private String first_user = "";// 奖励1的中奖用户
	private String first_obtain_status = "";// 奖励1的领取情况(0 没领取；1 已领取)
	private String last_reward_money = "";// 奖励2的奖励金额
	private String last_user = "";// 奖励2的中奖用户
	private String last_obtain_status = "";// 奖励2的领取状态(0 没领取；1 已领取)
	private String max_reward_money = "";// 奖励3的奖励金额
	private String max_user = "";// 奖励3的中奖用户
	private String max_tender_money = "";// 奖励3的中奖投标金额
	private String max_obtain_status = "";// 奖励3的领取情况
	/**
	 * Held as a code string, not a boolean, so it must be compared as text.
	 */
	private String operate = "";// 投标按钮（0 不可点击(投标按钮呈灰色)  1 可以投标，可以点击(投标按钮呈黄色)）
	private String new_hand = "";// 新手标标志(0 不是新手标  1 新手标)
	private String urlContent = "";
	private String invest_user_ids = "";
	private String borrow_addtime = "";// 发布时间秒
	private String server_time = "";
	private String second_max_status = "";
	private String user_count = "";

	public String getApr_add() {
		return apr_add;
	}

	public void setApr_add(String apr_add) {
		this.apr_add = apr_add;
	}

	/**
	 * Second-based publish time kept apart from the formatted publish_time; this class does not
	 * keep the two in sync.
	 */
	public String getBorrow_addtime() {
		return borrow_addtime;
	}

	public void setBorrow_addtime(String borrow_addtime) {
		this.borrow_addtime = borrow_addtime;
	}

	@Override
	public void doFinish(Object tag) {

	}

	public String getInvest_user_ids() {
		return invest_user_ids;
	}

	public void setInvest_user_ids(String invest_user_ids) {
		this.invest_user_ids = invest_user_ids;
	}

	public String getUrlContent() {
		return urlContent;
	}

	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

	public String getBorrow_id() {
		return borrow_id;
	}

	public void setBorrow_id(String borrow_id) {
		this.borrow_id = borrow_id;
	}

	/**
	 * ToInvestBean.setBorrowInfo calls indexOf on this value to take the text between 【 and 】 as
	 * its heading, so it must not be null when this bean is passed there; the "" default meets
	 * that.
	 */
	public String getBorrow_name() {
		return borrow_name;
	}

	public void setBorrow_name(String borrow_name) {
		this.borrow_name = borrow_name;
	}

	public int getBorrow_type() {
		return borrow_type;
	}

	public void setBorrow_type(int borrow_type) {
		this.borrow_type = borrow_type;
	}

	/**
	 * Copied into ToInvestBean's caninvest_money by setBorrowInfo; later changes here do not flow
	 * into that copy.
	 */
	public String getInvest_balance() {
		return invest_balance;
	}

	public void setInvest_balance(String invest_balance) {
		this.invest_balance = invest_balance;
	}

	/**
	 * apr and apr_add are separate strings; any combined rate is computed outside this class.
	 */
	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getLoan_period_unit() {
		return loan_period_unit;
	}

	public void setLoan_period_unit(String loan_period_unit) {
		this.loan_period_unit = loan_period_unit;
	}

	public String getLoan_period_num() {
		return loan_period_num;
	}

	public void setLoan_period_num(String loan_period_num) {
		this.loan_period_num = loan_period_num;
	}

	public String getLoan_amount() {
		return loan_amount;
	}

	public void setLoan_amount(String loan_amount) {
		this.loan_amount = loan_amount;
	}

	public String getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(String repay_time) {
		this.repay_time = repay_time;
	}

	public String getRepayment_style() {
		return repayment_style;
	}

	public void setRepayment_style(String repayment_style) {
		this.repayment_style = repayment_style;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	/**
	 * Copied into ToInvestBean's min_money in the same way as invest_balance.
	 */
	public String getInvest_minimum() {
		return invest_minimum;
	}

	public void setInvest_minimum(String invest_minimum) {
		this.invest_minimum = invest_minimum;
	}

	public String getInvent_percent() {
		return invent_percent;
	}

	public void setInvent_percent(String invent_percent) {
		this.invent_percent = invent_percent;
	}

	/**
	 * Both limits are strings; this class does not check that the minimum stays below the maximum.
	 */
	public String getInvest_maxmum() {
		return invest_maxmum;
	}

	public void setInvest_maxmum(String invest_maxmum) {
		this.invest_maxmum = invest_maxmum;
	}

	public String getFirst_reward_money() {
		return first_reward_money;
	}

	public void setFirst_reward_money(String first_reward_money) {
		this.first_reward_money = first_reward_money;
	}

	public String getFirst_user() {
		return first_user;
	}

	public void setFirst_user(String first_user) {
		this.first_user = first_user;
	}

	public String getFirst_obtain_status() {
		return first_obtain_status;
	}

	public void setFirst_obtain_status(String first_obtain_status) {
		this.first_obtain_status = first_obtain_status;
	}

	public String getLast_reward_money() {
		return last_reward_money;
	}

	public void setLast_reward_money(String last_reward_money) {
		this.last_reward_money = last_reward_money;
	}

	public String getLast_user() {
		return last_user;
	}

	public void setLast_user(String last_user) {
		this.last_user = last_user;
	}

	public String getLast_obtain_status() {
		return last_obtain_status;
	}

	public void setLast_obtain_status(String last_obtain_status) {
		this.last_obtain_status = last_obtain_status;
	}

	public String getMax_reward_money() {
		return max_reward_money;
	}

	public void setMax_reward_money(String max_reward_money) {
		this.max_reward_money = max_reward_money;
	}

	public String getMax_user() {
		return max_user;
	}

	public void setMax_user(String max_user) {
		this.max_user = max_user;
	}

	public String getMax_tender_money() {
		return max_tender_money;
	}

	public void setMax_tender_money(String max_tender_money) {
		this.max_tender_money = max_tender_money;
	}

	public String getMax_obtain_status() {
		return max_obtain_status;
	}

	public void setMax_obtain_status(String max_obtain_status) {
		this.max_obtain_status = max_obtain_status;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getNew_hand() {
		return new_hand;
	}

	public void setNew_hand(String new_hand) {
		this.new_hand = new_hand;
	}

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

}

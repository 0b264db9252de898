/*
 * Holds reward amounts for six reward sources as strings, set and read only through plain
 * accessors, with no parsing or totalling here.
 */
package com.alnofen.youdai.beans;

import com.alnofen.youdai.qbc.QtydBean;

/**
 * 我的礼券和红包
 *
 */
public class GiftListBean extends QtydBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Each amount defaults to "0" rather than "", so a source that was never set still shows or
	 * parses as zero.
	 */
	private String weixin_reward = "0";// 微信关注红包
	private String weixin_binding = "0";// 微信绑定红包
	private String first_tender_reward = "0";// 首投红包
	private String yaoqing_reward = "0";// 邀请红包
	private String login_reward = "0";// 手势登陆红包
	private String sign_reward = "0";// 签到红包

	/**
	 * Accessors are plain pass-throughs; a null passed to a setter is stored and returned as is,
	 * losing the "0" default.
	 */
	public String getSign_reward() {
		return sign_reward;
	}

	public void setSign_reward(String sign_reward) {
		this.sign_reward = sign_reward;
	}

	public String getLogin_reward() {
		return login_reward;
	}

	public void setLogin_reward(String login_reward) {
		this.login_reward = login_reward;
	}

	public String getWeixin_reward() {
		return weixin_reward;
	}

	public void setWeixin_reward(String weixin_reward) {
		this.weixin_reward = weixin_reward;
	}

	public String getWeixin_binding() {
		return weixin_binding;
	}

	public void setWeixin_binding(String weixin_binding) {
		this.weixin_binding = weixin_binding;
	}

	public String getFirst_tender_reward() {
		return first_tender_reward;
	}

	public void setFirst_tender_reward(String first_tender_reward) {
		this.first_tender_reward = first_tender_reward;
	}

	public String getYaoqing_reward() {
		return yaoqing_reward;
	}

	public void setYaoqing_reward(String yaoqing_reward) {
		this.yaoqing_reward = yaoqing_reward;
	}
}

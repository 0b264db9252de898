/*
 * Holds extra details for one loan: a list of tenderListBean rows, a content URL string and the
 * borrow id, all through plain accessors.
 */
package com.alnofen.youdai.beans;

import com.alnofen.youdai.bean.tenderListBean;
import com.alnofen.youdai.qbc.QtydBean;

import java.util.ArrayList;

/**
 * @ClassName:InvestMoreDetailBean.java
 * @Description:投资详情——更多信息
 */
public class InvestMoreDetailBean extends QtydBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the lazily created lists in sibling beans, this starts null and getTenderList returns
	 * it unchanged, so readers must check for null before iterating.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList<tenderListBean> tenderList=null;
	private String urlContent="";
	private String borrow_id="";

	public String getBorrow_id() {
		return borrow_id;
	}

	public void setBorrow_id(String borrow_id) {
		this.borrow_id = borrow_id;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList<tenderListBean> getTenderList() {
		return tenderList;
	}

	@SuppressWarnings("rawtypes")
	public void setTenderList(ArrayList<tenderListBean> tenderList) {
		this.tenderList = tenderList;
	}

	public String getUrlContent() {
		return urlContent;
	}

	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

	
}

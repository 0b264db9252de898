/*
 * Carries paging and search parameters as strings, starting at page "1", page size "10", and an
 * empty keyword and sort order.
 */
package com.ralbenex.active.bean;

import java.io.Serializable;

public class PageInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Setters accept any text; nothing checks that page or pageSize are positive numbers.
	 */
	private String page = "1";
	private String pageSize = "10";
	private String keyword = "";
	private String orderBy = "";

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}

package com.ralbenex.bean;

/**
 * One labelled row of the invest result screen.
 */
public class InvestResultBean {
	private String name;// 名称
	private String value;// 值

	public InvestResultBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

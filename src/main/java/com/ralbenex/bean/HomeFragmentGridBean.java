/*
 * Holds one home grid entry: a numeric id, a display name, an icon URL and a route string, each
 * read and written through plain accessors with no checks.
 */
package com.ralbenex.bean;

public class HomeFragmentGridBean {
	private int id;// id
	private String name;// 名称
	private String iconUrl;// 图标url
	private String route;// 跳转指令

	public HomeFragmentGridBean() {}
	
	/**
	 * The constructor takes route first, ahead of id, name and iconUrl, which differs from the
	 * field order.
	 */
	public HomeFragmentGridBean(String route, int id, String name, String iconUrl) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
		this.route = route;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	/** The route doubles as the tag the home grid dispatches clicks on. */
	public String getTag() {
		return route;
	}

	
}

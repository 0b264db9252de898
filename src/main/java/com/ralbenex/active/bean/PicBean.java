/*
 * Holds one picture entry whose url getter turns a relative path into an absolute address under
 * AndroidConfig.MOBILE_BASE_URL.
 */
package com.ralbenex.active.bean;

import com.ralbenex.constants.AndroidConfig;

import java.io.Serializable;

public class PicBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String url = "";
	private String title = "";
	private String link = "";
	private String desc = "";

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Rewrites and stores url on read unless it starts with "http". Example: "img/a.png" becomes
	 * base + "/img/a.png", "/a.png" becomes base + "/a.png", and "" becomes base + "/".
	 */
	public String getUrl() {
		if (!this.url.startsWith("http")) {
			if (this.url.startsWith("/")) {
				this.url = AndroidConfig.MOBILE_BASE_URL + this.url;
			} else {
				this.url = AndroidConfig.MOBILE_BASE_URL + "/" + this.url;
			}
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

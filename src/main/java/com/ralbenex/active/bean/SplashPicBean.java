/*
 * Holds one splash image entry with its id, image and link URLs and display window as Strings.
 * Unlike the other beans, its fields have no initial value, so getters return null until set.
 */
package com.ralbenex.active.bean;

import java.io.Serializable;

public class SplashPicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String imageUrl;
	/**
	 * startTime and endTime are stored as raw strings, with no format or ordering check.
	 */
	private String startTime;
	private String endTime;
	private String linkUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}

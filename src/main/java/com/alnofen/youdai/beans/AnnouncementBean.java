/*
 * Serializable announcement record filled through setters, with id, name, content and publish held
 * as strings.
 */
package com.alnofen.youdai.beans;

import java.io.Serializable;

/** 一条公告(article_list 的 article_info): id, name, content(abstract), publish. */
public class AnnouncementBean implements Serializable {

	/**
	 * An explicit id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String content;
	private String publish;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}
}

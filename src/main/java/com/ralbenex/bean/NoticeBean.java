/*
 * Holds one notice as five strings: title, content, publish time, link and category. The empty
 * constructor leaves every field null, and the five-argument one sets all of them in that order.
 * Setters store values as given, with no checks.
 */
package com.ralbenex.bean;

/**
 * Fields are package-private, so classes in com.ralbenex.bean can read and write them without the
 * accessors.
 */
public class NoticeBean {
	String title;
	String content;
	String publishTime;
	String link;
	String category;
	
	public NoticeBean(){
		
	}

	public NoticeBean(String title, String content, String publishTime,
			String link, String category) {
		// super() runs Object's constructor, so this constructor adds nothing beyond the field
		// assignments.
		super();
		this.title = title;
		this.content = content;
		this.publishTime = publishTime;
		this.link = link;
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
}

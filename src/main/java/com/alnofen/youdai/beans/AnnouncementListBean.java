/*
 * Page-level bean carrying a list of AnnouncementBean entries, inheriting the common QtydBean
 * base.
 */
package com.alnofen.youdai.beans;

import com.alnofen.youdai.qbc.QtydBean;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName:AnnouncementListBean.java
 *@Description:网贷－－－公告集合页
 */
public class AnnouncementListBean extends QtydBean {
	private static final long serialVersionUID = 1L;
	
	private List<AnnouncementBean> announcementList=null;


	/**
	 * Never returns null: an unset or null-set list is replaced by a new empty ArrayList, which is
	 * stored so later calls see that same list.
	 */
	public List<AnnouncementBean> getAnnouncementList() {
		if(announcementList==null)
			announcementList=new ArrayList<AnnouncementBean>();
		return announcementList;
	}


	public void setAnnouncementList(List<AnnouncementBean> announcementList) {
		this.announcementList = announcementList;
	}

	
}

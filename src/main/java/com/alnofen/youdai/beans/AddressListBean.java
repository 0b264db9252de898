package com.alnofen.youdai.beans;

import com.alnofen.youdai.qbc.QtydBean;
import com.ralbenex.active.bean.AddressBean;

import java.util.ArrayList;

/** 收货地址列表页的 bean (user_addresslist). */
public class AddressListBean extends QtydBean {

	private static final long serialVersionUID = 1L;
	private final ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();

	/** The same list for the bean's life: the adapter holds it and the resolver refills it. */
	public ArrayList<AddressBean> getAddressList() {
		return addressList;
	}
}

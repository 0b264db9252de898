/*
 * Base support-library activity that holds a view, handler, resolver and bean for subclasses. It
 * uses the same lazily created loading dialog as the plain activity base, and onCreate only
 * delegates to the superclass.
 */
package com.alnofen.youdai.qbc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.qbi.Resolver;

public class QtydFragmentActivity extends FragmentActivity {
	
	protected View view;
	protected QtydFragmentActivityHandler handler;
	protected Resolver resolver;
	protected QtydBean bean;
	/**
	 * showLoadingDialog creates it on first use; getLoadingDialog returns null until then unless
	 * setLoadingDialog has supplied one.
	 */
	protected LoadingDialog loadingDialog = null;
	
	public void hiddenLoadingDialog(){
		if (loadingDialog != null)loadingDialog.dismissDialog();
	}
	
	public void showLoadingDialog(){
		if(loadingDialog == null)loadingDialog = LoadingDialog.create(this);
		loadingDialog.showDialog();
	}
	
	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	public QtydBean getBean() {
		return bean;
	}

	public void setBean(QtydBean bean) {
		this.bean = bean;
	}

	public QtydFragmentActivityHandler getHandler() {
		return handler;
	}

	public void setHandler(QtydFragmentActivityHandler handler) {
		this.handler = handler;
	}

	public Resolver getResolver() {
		return resolver;
	}

	public void setResolver(Resolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Returns this activity, giving it the same getActivity call as the plain activity base.
	 */
	public  Activity getActivity(){
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

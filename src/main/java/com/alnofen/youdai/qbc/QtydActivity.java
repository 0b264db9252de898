/*
 * Base activity that keeps a bean, handler, resolver and root view for subclasses. It also owns
 * one lazily created loading dialog that the show, hide and get methods share. setContentView
 * inflates the layout itself, so the root view can be stored and given a touch listener before the
 * title bar is recolored.
 */
package com.alnofen.youdai.qbc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbenex.app.R;
import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.utils.QtydMarginTouchUtil;

public class QtydActivity extends Activity {
	
	public QtydBean bean;
	
	protected QtydHandler handler;
	protected Resolver resolver;
	protected View view;
	
	/**
	 * Stays null until showLoadingDialog or getLoadingDialog creates it; hiddenLoadingDialog does
	 * nothing while it is null.
	 */
	protected LoadingDialog loadingDialog = null;
	
	public Context getContext(){
		return this;
	}
	public Activity getActivity(){
		return this;
	}
	
	public void hiddenLoadingDialog(){
		if (loadingDialog != null)loadingDialog.dismissDialog();
	}
	
	public void showLoadingDialog(){
		if(loadingDialog == null)loadingDialog = LoadingDialog.create(this);
		loadingDialog.showDialog();
	}
	
	public LoadingDialog getLoadingDialog() {
		if(loadingDialog == null)loadingDialog = LoadingDialog.create(this);
		return loadingDialog;
	}
	
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	public QtydBean getBean() {
		return bean;
	}

	public void setBean(QtydBean bean) {
		this.bean = bean;
	}
	
	public QtydHandler getHandler() {
		return handler;
	}

	public void setHandler(QtydHandler handler) {
		this.handler = handler;
	}
	
	public Resolver getResolver() {
		return resolver;
	}

	public void setResolver(Resolver resolver) {
		this.resolver = resolver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void setContentView(int layoutResID) {
		// With a null root and attachToRoot false, inflate returns the layout's own root view,
		// which is stored in the field and then passed to super.setContentView.
		this.view = LayoutInflater.from(this).inflate(layoutResID,null,false);
		
		view.setOnTouchListener(QtydMarginTouchUtil.getTouchListener(this));
		super.setContentView(view);
		
		// This local shadows the field, which still holds the inflated root; a layout without the
		// title bar gives null here and is left uncolored.
		final View view = findViewById(R.id.rl_title_main);
		if(view != null){
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 背景颜色
	                view.setBackgroundColor(getResources().getColor(R.color.hsd));
				}
			}, 0);
		}
    }
}

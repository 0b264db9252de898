/*
 * Base fragment that mirrors the activity base: it keeps a handler, resolver, bean and a view
 * built by inflateView. It lazily builds a loading dialog on the host activity and reports page
 * start and end to Umeng analytics on resume and pause, keyed by the concrete class name.
 */
package com.alnofen.youdai.qbc;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.utils.QtydMarginTouchUtil;
import com.umeng.analytics.MobclickAgent;

public class QtydFragment extends Fragment {
	
	protected QtydFragmentHandler handler;
	protected Resolver resolver;
	protected View view;
	protected QtydBean bean;
	/**
	 * Only showLoadingDialog creates it, so getLoadingDialog returns null before the first show,
	 * unlike the activity base.
	 */
	protected LoadingDialog loadingDialog = null;
	
	public void hiddenLoadingDialog(){
		if (loadingDialog != null)loadingDialog.dismissDialog();
	}
	
	public void showLoadingDialog(){
		if(loadingDialog == null)loadingDialog = LoadingDialog.create(getActivity());
		loadingDialog.showDialog();
	}
	
	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}
	
	@Override
	public View getView() {
		// Reads the field set by inflateView, so inflateView must have run first; the view
		// returned is the framework's own, not the field.
		view.setOnTouchListener(QtydMarginTouchUtil.getTouchListener(getActivity()));
		return super.getView();
	}
	public View getContentView() {
		return view;
	}
	
	public void inflateView(int resource, ViewGroup root) {
		this.view = LayoutInflater.from(getActivity()).inflate(resource,root,false);
	}
	
	
	public QtydFragmentHandler getHandler() {
		return handler;
	}

	public void setHandler(QtydFragmentHandler handler) {
		this.handler = handler;
	}

	public Resolver getResolver() {
		return resolver;
	}

	public void setResolver(Resolver resolver) {
		this.resolver = resolver;
	}
	
	public QtydBean getBean() {
		return bean;
	}

	public void setBean(QtydBean bean) {
		this.bean = bean;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}

/*
 * Base for screens. onCreate copies Intent extras into the @Extra fields that subclasses declare.
 * setContentView records the inflated root and binds ButterKnife views. A lazily created
 * LoadingDialog backs the many show and hide aliases. As an HttpContent host, the activity hands
 * out the reply handler (handler, else requestHandler) and a resolver: the first non-null bean
 * field, or else the activity itself. getPayHelper opens the recharge screen.
 */
package com.ralbenex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.base.qbc.QtydBean;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.alnofen.youdai.activity.RechargeActivity;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

/**
 * Base of the screens: fills @Extra fields from the intent, binds @BindView fields after
 * setContentView, owns the loading dialog, and is the host PostApi answers (handler, the
 * screen's bean as resolver).
 */
public abstract class BaseActivity extends Activity implements HttpContent {

    /**
     * First child of the android.R.id.content frame, which is the layout just inflated. It is set
     * only by setContentView(int), so it stays null before that call.
     */
    protected View rootView;

    /** handler of PostApi replies (some screens call it requestHandler) */
    protected QtydHandler handler;
    /**
     * getHandler returns this only when handler is null.
     */
    protected QtydHandler requestHandler;
    /** told when the screen's work is done, if a caller set it */
    protected Handler callbackHandler;

    /** the screen's model; whichever is set resolves the replies */
    protected QtydBean bean;
    /**
     * getResolver checks bean, baseBean, dataBean, currentBean and listRef in that order. When
     * more than one is set, only the first non-null one resolves replies.
     */
    protected QtydBean baseBean;
    protected QtydBean dataBean;
    protected QtydBean currentBean;
    protected QtydBean listRef;

    /**
     * Created on the first getLoadingDialog call; while it is null, hideLoading does nothing.
     */
    protected LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so @Extra fields are already filled when a subclass's
        // onCreate continues past its super call.
        injectExtras();
    }

    private void injectExtras() {
        // With no intent or no extras, every @Extra field keeps the value it was declared with.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Walks from the runtime class up to, but not including, BaseActivity, so fields declared
        // in BaseActivity or its ancestors are never filled.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Extra extra = field.getAnnotation(Extra.class);
                // The key is value() when it is non-empty, else the field name: @Extra String
                // orderId reads extra "orderId", and @Extra("id") reads "id". Fields without the
                // annotation get a null key and are skipped.
                String key = extra == null ? null : extra.value().length() > 0 ? extra.value() : field.getName();
                // A missing key leaves the field untouched, so the field's initializer acts as its
                // default.
                if (key != null && extras.containsKey(key)) {
                    try {
                        field.setAccessible(true);
                        // The stored extra object is assigned as is. A type that does not fit the
                        // field makes set throw, which is rethrown as IllegalStateException naming
                        // the key.
                        field.set(this, extras.get(key));
                    } catch (Exception e) {
                        throw new IllegalStateException("extra " + key, e);
                    }
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // getChildAt(0) of the content frame is the view inflated from layoutResID.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Binds on every setContentView call, so @BindView fields stay null until a layout has
        // been set.
        ButterKnife.bind(this);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Handler getHandler() {
        // Prefers handler and falls back to requestHandler, so a screen may set either one.
        return handler != null ? handler : requestHandler;
    }

    public ResolverResopnse getResolver() {
        // The first non-null field in this order wins.
        for (QtydBean b : new QtydBean[]{bean, baseBean, dataBean, currentBean, listRef}) {
            if (b != null) {
                return b;
            }
        }
        // With no bean set, the activity resolves replies itself only if it implements
        // ResolverResopnse; otherwise the result is null.
        return this instanceof ResolverResopnse ? (ResolverResopnse) this : null;
    }

    public ResolverResopnse getResolverResponse() {
        return getResolver();
    }

    public LoadingDialog getLoadingDialog() {
        if (progressDialog == null) {
            // Created once per activity with this activity as its context.
            progressDialog = LoadingDialog.create(this);
        }
        return progressDialog;
    }

    public LoadingDialog getLoadingHelper() {
        return getLoadingDialog();
    }

    public void showLoading() {
        getLoadingDialog().showLoading();
    }

    public void hideLoading() {
        // Checks the field rather than calling getLoadingDialog, so hiding never creates a dialog.
        if (progressDialog != null) {
            progressDialog.hideLoading();
        }
    }

    public void beforeRequest() {
        showLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** HttpContent: nothing to reload or release by default */
    public void refresh() {
    }

    public void onRelease() {
    }

    /** pays what the screen shows as unpaid: the account is topped up on the recharge screen */
    public PayHelper getPayHelper() {
        // Returns a new helper on each call; its pay() starts RechargeActivity from this activity.
        return new PayHelper();
    }

    public class PayHelper {
        public void pay() {
            startActivity(new Intent(BaseActivity.this, RechargeActivity.class));
        }
    }
}

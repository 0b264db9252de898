/*
 * Connects DuibaActivity's five annotated fields to views found under a given root view, and later
 * clears them. The constructor looks up each id with a type check and keeps the target. unbind
 * nulls the same fields and drops the target, so each binding can be cleared only once.
 */
package com.alnofen.youdai.webactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class DuibaActivity_ViewBinding<T extends DuibaActivity> implements Unbinder {

    /**
     * Holds the activity until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public DuibaActivity_ViewBinding(T target, View view) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type, so a layout mismatch fails at bind time.
        target.llWebIvBack = Utils.findRequiredViewAsType(view, R.id.ll_web_iv_back, "field 'llWebIvBack'", TextView.class);
        target.llWebBack = Utils.findRequiredViewAsType(view, R.id.ll_web_back, "field 'llWebBack'", LinearLayout.class);
        target.llWebTitle = Utils.findRequiredViewAsType(view, R.id.ll_web_title, "field 'llWebTitle'", TextView.class);
        target.llWebTvRefresh = Utils.findRequiredViewAsType(view, R.id.ll_web_tv_refresh, "field 'llWebTvRefresh'", TextView.class);
        target.llWebWv = Utils.findRequiredViewAsType(view, R.id.ll_web_wv, "field 'llWebWv'", WebView.class);
    }

    /**
     * Subclasses that override this must call it, so these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llWebIvBack = null;
        target.llWebBack = null;
        target.llWebTitle = null;
        target.llWebTvRefresh = null;
        target.llWebWv = null;

        this.target = null;
    }
}

/*
 * Binds five views of a XieyideActivity layout to the activity's fields and makes each of them
 * clickable, with every click going to onViewClicked(View). The constructor repeats one pattern
 * per view: look it up by id in source, cast it to the field's type, keep it in a private field,
 * and attach a new ViewClick. unbind clears the five activity fields, then detaches and drops each
 * kept view's listener, and it may run only once.
 */
package com.ralbenex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;
import butterknife.internal.DebouncingOnClickListener;

public class XieyideActivity_ViewBinding<T extends XieyideActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these five private fields mirrors one activity field. It exists so unbind can still
     * reach the view after the activity's field has been cleared.
     */
    private View backIconView;

    private View txBackView;

    private View kitingNameView;

    private View titleMainView;

    private View webviewView;

    @UiThread
    public XieyideActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required view that is absent, or whose type does not match the cast, makes
        // construction throw before any later view is bound.
        view = Utils.findRequiredView(source, R.id.yunng_band_back_icon, "field 'yunngBandBackIcon' and method 'onViewClicked'");
        target.yunngBandBackIcon = Utils.castView(view, R.id.yunng_band_back_icon, "field 'yunngBandBackIcon'", TextView.class);
        backIconView = view;
        view.setOnClickListener(new ViewClick(this, target));
        view = Utils.findRequiredView(source, R.id.yung_band_tx_back, "field 'yungBandTxBack' and method 'onViewClicked'");
        target.yungBandTxBack = Utils.castView(view, R.id.yung_band_tx_back, "field 'yungBandTxBack'", RelativeLayout.class);
        txBackView = view;
        view.setOnClickListener(new ViewClick(this, target));
        view = Utils.findRequiredView(source, R.id.yung_band_kiting_name, "field 'yungBandKitingName' and method 'onViewClicked'");
        target.yungBandKitingName = Utils.castView(view, R.id.yung_band_kiting_name, "field 'yungBandKitingName'", TextView.class);
        kitingNameView = view;
        view.setOnClickListener(new ViewClick(this, target));
        view = Utils.findRequiredView(source, R.id.yung_rl_title_main, "field 'yungRlTitleMain' and method 'onViewClicked'");
        target.yungRlTitleMain = Utils.castView(view, R.id.yung_rl_title_main, "field 'yungRlTitleMain'", RelativeLayout.class);
        titleMainView = view;
        view.setOnClickListener(new ViewClick(this, target));
        // The web view gets a click listener too, in the same way as the four title-bar views
        // above it.
        view = Utils.findRequiredView(source, R.id.xieyi_webview, "field 'xieyiWebview' and method 'onViewClicked'");
        target.xieyiWebview = Utils.castView(view, R.id.xieyi_webview, "field 'xieyiWebview'", WebView.class);
        webviewView = view;
        view.setOnClickListener(new ViewClick(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeat call finds target null and throws IllegalStateException, so bindings are
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yunngBandBackIcon = null;
        target.yungBandTxBack = null;
        target.yungBandKitingName = null;
        target.yungRlTitleMain = null;
        target.xieyiWebview = null;

        // Listeners are removed so the views stop referencing ViewClick, which holds the activity.
        backIconView.setOnClickListener(null);
        backIconView = null;
        txBackView.setOnClickListener(null);
        txBackView = null;
        kitingNameView.setOnClickListener(null);
        kitingNameView = null;
        titleMainView.setOnClickListener(null);
        titleMainView = null;
        webviewView.setOnClickListener(null);
        webviewView = null;

        this.target = null;
    }

    static class ViewClick extends DebouncingOnClickListener {
        final XieyideActivity_ViewBinding binding;
        final XieyideActivity activity;

        ViewClick(XieyideActivity_ViewBinding binding, XieyideActivity activity) {
            this.binding = binding;
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            // The handler receives whichever of the five views was clicked, so it can branch on
            // it.
            activity.onViewClicked(view);
        }
    }
}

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

public class XieyideActivity_ViewBinding<T extends XieyideActivity> implements Unbinder {
    protected T target;

    private View backIconView;

    private View txBackView;

    private View kitingNameView;

    private View titleMainView;

    private View webviewView;

    @UiThread
    public XieyideActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yunng_band_back_icon, "field 'yunngBandBackIcon' and method 'onViewClicked'");
        target.yunngBandBackIcon = Utils.c(view, R.id.yunng_band_back_icon, "field 'yunngBandBackIcon'", TextView.class);
        backIconView = view;
        view.setOnClickListener(new XieyideActivity_ViewBinding$1(this, target));
        view = Utils.findRequiredView(source, R.id.yung_band_tx_back, "field 'yungBandTxBack' and method 'onViewClicked'");
        target.yungBandTxBack = Utils.c(view, R.id.yung_band_tx_back, "field 'yungBandTxBack'", RelativeLayout.class);
        txBackView = view;
        view.setOnClickListener(new XieyideActivity_ViewBinding$2(this, target));
        view = Utils.findRequiredView(source, R.id.yung_band_kiting_name, "field 'yungBandKitingName' and method 'onViewClicked'");
        target.yungBandKitingName = Utils.c(view, R.id.yung_band_kiting_name, "field 'yungBandKitingName'", TextView.class);
        kitingNameView = view;
        view.setOnClickListener(new XieyideActivity_ViewBinding$3(this, target));
        view = Utils.findRequiredView(source, R.id.yung_rl_title_main, "field 'yungRlTitleMain' and method 'onViewClicked'");
        target.yungRlTitleMain = Utils.c(view, R.id.yung_rl_title_main, "field 'yungRlTitleMain'", RelativeLayout.class);
        titleMainView = view;
        view.setOnClickListener(new XieyideActivity_ViewBinding$4(this, target));
        view = Utils.findRequiredView(source, R.id.xieyi_webview, "field 'xieyiWebview' and method 'onViewClicked'");
        target.xieyiWebview = Utils.c(view, R.id.xieyi_webview, "field 'xieyiWebview'", WebView.class);
        webviewView = view;
        view.setOnClickListener(new XieyideActivity_ViewBinding$5(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yunngBandBackIcon = null;
        target.yungBandTxBack = null;
        target.yungBandKitingName = null;
        target.yungRlTitleMain = null;
        target.xieyiWebview = null;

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
}

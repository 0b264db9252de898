package com.ralbenex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class SignYunHeTongActivity_ViewBinding<T extends SignYunHeTongActivity> implements Unbinder {
    protected T target;

    private View backIconView;

    private View txBackView;

    @UiThread
    public SignYunHeTongActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yunhetong_band_back_icon, "field 'yunhetongBandBackIcon' and method 'onViewClicked'");
        target.yunhetongBandBackIcon = Utils.c(view, R.id.yunhetong_band_back_icon, "field 'yunhetongBandBackIcon'", TextView.class);
        backIconView = view;
        view.setOnClickListener(new SignYunHeTongActivity_ViewBinding$1(this, target));
        view = Utils.findRequiredView(source, R.id.yunhetong_band_tx_back, "field 'yunhetongBandTxBack' and method 'onViewClicked'");
        target.yunhetongBandTxBack = Utils.c(view, R.id.yunhetong_band_tx_back, "field 'yunhetongBandTxBack'", RelativeLayout.class);
        txBackView = view;
        view.setOnClickListener(new SignYunHeTongActivity_ViewBinding$2(this, target));
        target.yunhetongBandKitingName = Utils.b(source, R.id.yunhetong_band_kiting_name, "field 'yunhetongBandKitingName'", TextView.class);
        target.yunhetongRlTitleMain = Utils.b(source, R.id.yunhetong_rl_title_main, "field 'yunhetongRlTitleMain'", RelativeLayout.class);
        target.yunhetongWebview = Utils.b(source, R.id.yunhetong_webview, "field 'yunhetongWebview'", WebView.class);
        target.yunhetongActivityMyTestJump = Utils.b(source, R.id.yunhetong_activity_my_test_jump, "field 'yunhetongActivityMyTestJump'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yunhetongBandBackIcon = null;
        target.yunhetongBandTxBack = null;
        target.yunhetongBandKitingName = null;
        target.yunhetongRlTitleMain = null;
        target.yunhetongWebview = null;
        target.yunhetongActivityMyTestJump = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
        txBackView.setOnClickListener(null);
        txBackView = null;

        this.target = null;
    }
}

/*
 * Binds views of a SignYunHeTongActivity layout to the activity's fields and sends clicks on two
 * of them, the back icon and the back bar, to onViewClicked(View). Each required view is fetched
 * by id from source and cast to its field's type, and the lookup throws if the view is absent or
 * of the wrong type. Both clickable views are also kept in private fields, so unbind can detach
 * their listeners after it clears the activity's fields.
 */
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
import butterknife.internal.DebouncingOnClickListener;

public class SignYunHeTongActivity_ViewBinding<T extends SignYunHeTongActivity> implements Unbinder {
    protected T target;

    /**
     * This is held apart from the target's field because unbind nulls that field before it removes
     * this view's listener.
     */
    private View backIconView;

    private View txBackView;

    @UiThread
    public SignYunHeTongActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yunhetong_band_back_icon, "field 'yunhetongBandBackIcon' and method 'onViewClicked'");
        target.yunhetongBandBackIcon = Utils.castView(view, R.id.yunhetong_band_back_icon, "field 'yunhetongBandBackIcon'", TextView.class);
        backIconView = view;
        // Each view gets its own ViewClick instance, but both instances call the same handler,
        // which receives the clicked view to tell them apart.
        view.setOnClickListener(new ViewClick(this, target));
        view = Utils.findRequiredView(source, R.id.yunhetong_band_tx_back, "field 'yunhetongBandTxBack' and method 'onViewClicked'");
        target.yunhetongBandTxBack = Utils.castView(view, R.id.yunhetong_band_tx_back, "field 'yunhetongBandTxBack'", RelativeLayout.class);
        txBackView = view;
        view.setOnClickListener(new ViewClick(this, target));
        target.yunhetongBandKitingName = Utils.findRequiredViewAsType(source, R.id.yunhetong_band_kiting_name, "field 'yunhetongBandKitingName'", TextView.class);
        target.yunhetongRlTitleMain = Utils.findRequiredViewAsType(source, R.id.yunhetong_rl_title_main, "field 'yunhetongRlTitleMain'", RelativeLayout.class);
        target.yunhetongWebview = Utils.findRequiredViewAsType(source, R.id.yunhetong_webview, "field 'yunhetongWebview'", WebView.class);
        target.yunhetongActivityMyTestJump = Utils.findRequiredViewAsType(source, R.id.yunhetong_activity_my_test_jump, "field 'yunhetongActivityMyTestJump'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once, because a repeat call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yunhetongBandBackIcon = null;
        target.yunhetongBandTxBack = null;
        target.yunhetongBandKitingName = null;
        target.yunhetongRlTitleMain = null;
        target.yunhetongWebview = null;
        target.yunhetongActivityMyTestJump = null;

        // Removing the listeners stops the views from referencing ViewClick, which would otherwise
        // keep the activity reachable.
        backIconView.setOnClickListener(null);
        backIconView = null;
        txBackView.setOnClickListener(null);
        txBackView = null;

        this.target = null;
    }

    static class ViewClick extends DebouncingOnClickListener {
        final SignYunHeTongActivity_ViewBinding binding;
        final SignYunHeTongActivity activity;

        ViewClick(SignYunHeTongActivity_ViewBinding binding, SignYunHeTongActivity activity) {
            this.binding = binding;
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            // Passing the clicked view lets the single handler serve both bound views.
            activity.onViewClicked(view);
        }
    }
}

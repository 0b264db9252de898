/*
 * Binds views of a JUmpActivity layout to the activity's fields and sends clicks on the
 * yung_band_tx_back view to its onViewClicked method. The constructor looks up each view by id in
 * source and assigns it to its field, and it throws if a view is missing or of another type.
 * unbind undoes the binding and can run only once.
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

public class JUmpActivity_ViewBinding<T extends JUmpActivity> implements Unbinder {
    protected T target;

    /**
     * This field exists only so unbind can still detach the click listener, because the activity's
     * own field for the view is cleared first.
     */
    private View txBackView;

    @UiThread
    public JUmpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.yunngBandBackIcon = Utils.findRequiredViewAsType(source, R.id.yunng_band_back_icon, "field 'yunngBandBackIcon'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yung_band_tx_back, "field 'yungBandTxBack' and method 'onViewClicked'");
        target.yungBandTxBack = Utils.castView(view, R.id.yung_band_tx_back, "field 'yungBandTxBack'", RelativeLayout.class);
        txBackView = view;
        // ViewClick holds the activity, so the view keeps the activity reachable until unbind
        // removes this listener. DebouncingOnClickListener drops repeat clicks that arrive before
        // its re-enable post runs.
        view.setOnClickListener(new ViewClick(this, target));
        target.yungBandKitingName = Utils.findRequiredViewAsType(source, R.id.yung_band_kiting_name, "field 'yungBandKitingName'", TextView.class);
        target.yungRlTitleMain = Utils.findRequiredViewAsType(source, R.id.yung_rl_title_main, "field 'yungRlTitleMain'", RelativeLayout.class);
        target.yunongWebview = Utils.findRequiredViewAsType(source, R.id.yunong_webview, "field 'yunongWebview'", WebView.class);
        target.activityJump = Utils.findRequiredViewAsType(source, R.id.activity_jump, "field 'activityJump'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first call ends by setting target to null, so a second call fails here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yunngBandBackIcon = null;
        target.yungBandTxBack = null;
        target.yungBandKitingName = null;
        target.yungRlTitleMain = null;
        target.yunongWebview = null;
        target.activityJump = null;

        txBackView.setOnClickListener(null);
        txBackView = null;

        this.target = null;
    }

    static class ViewClick extends DebouncingOnClickListener {
        final JUmpActivity_ViewBinding binding;
        final JUmpActivity activity;

        ViewClick(JUmpActivity_ViewBinding binding, JUmpActivity activity) {
            this.binding = binding;
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            // The clicked view is not passed on, because this activity's handler takes no
            // argument.
            activity.onViewClicked();
        }
    }
}

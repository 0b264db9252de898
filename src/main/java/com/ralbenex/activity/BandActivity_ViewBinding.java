/*
 * Binds the views of a BandActivity layout to that activity's fields and sends clicks on two of
 * them to its onViewClicked method, using ButterKnife's helpers. The constructor looks up each
 * view by id inside the source view, and the lookup fails if the view is absent or has the wrong
 * type. It also keeps the two clickable views so that unbind can detach their listeners. unbind
 * nulls the target's fields, removes both listeners and clears target, so it works once and throws
 * if called again.
 */
package com.ralbenex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class BandActivity_ViewBinding<T extends BandActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still reach this view to remove its click
   * listener.
   */
  private View bandTxBackView;

  private View bandTxFtyjView;

  @UiThread
  public BandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bandBackIcon = Utils.findRequiredViewAsType(source, R.id.band_back_icon, "field 'bandBackIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.band_tx_back, "field 'bandTxBack' and method 'onViewClicked'");
    target.bandTxBack = Utils.castView(view, R.id.band_tx_back, "field 'bandTxBack'", RelativeLayout.class);
    bandTxBackView = view;
    // The debouncing listener ignores clicks that arrive too soon after one it has already
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this handler, so onViewClicked must tell them apart by the
        // view passed in.
        target.onViewClicked(v);
      }
    });
    target.bandKitingName = Utils.findRequiredViewAsType(source, R.id.band_kiting_name, "field 'bandKitingName'", TextView.class);
    target.rlTitleMain = Utils.findRequiredViewAsType(source, R.id.rl_title_main, "field 'rlTitleMain'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.band_tx_ftyj, "field 'bandTxFtyj' and method 'onViewClicked'");
    target.bandTxFtyj = Utils.castView(view, R.id.band_tx_ftyj, "field 'bandTxFtyj'", Button.class);
    bandTxFtyjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.activityBand = Utils.findRequiredViewAsType(source, R.id.activity_band, "field 'activityBand'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bandBackIcon = null;
    target.bandTxBack = null;
    target.bandKitingName = null;
    target.rlTitleMain = null;
    target.webview = null;
    target.bandTxFtyj = null;
    target.activityBand = null;

    // Removing the listener stops it from holding the target activity after unbinding.
    bandTxBackView.setOnClickListener(null);
    bandTxBackView = null;
    bandTxFtyjView.setOnClickListener(null);
    bandTxFtyjView = null;

    this.target = null;
  }
}

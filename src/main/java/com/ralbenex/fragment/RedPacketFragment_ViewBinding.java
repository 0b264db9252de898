/*
 * Binds RedPacketFragment's rlBackMycoupon field to the rl_back_mycoupon view and sends its clicks
 * to onViewClicked. unbind undoes both and clears the target.
 */
package com.ralbenex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class RedPacketFragment_ViewBinding<T extends RedPacketFragment> implements Unbinder {
  protected T target;

  private View rlBackMycouponView;

  @UiThread
  public RedPacketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with that id, naming the field and
    // method that need it.
    view = Utils.findRequiredView(source, R.id.rl_back_mycoupon, "field 'rlBackMycoupon' and method 'onViewClicked'");
    target.rlBackMycoupon = Utils.castView(view, R.id.rl_back_mycoupon, "field 'rlBackMycoupon'", RelativeLayout.class);
    rlBackMycouponView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap causes one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBackMycoupon = null;

    rlBackMycouponView.setOnClickListener(null);
    rlBackMycouponView = null;

    this.target = null;
  }
}

/*
 * Fills the LoginActivity fields from an inflated layout and sets them to null on unbind; the
 * constructor and unbind cover the same four fields. Calling unbind a second time throws.
 */
package com.ralbenex.newactivity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;
import com.ralbenex.view.IconView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.ll_display = Utils.findRequiredViewAsType(source, R.id.ll_display, "field 'll_display'", LinearLayout.class);
    target.et_display = Utils.findRequiredViewAsType(source, R.id.et_display, "field 'et_display'", TextView.class);
    // The field et_chear takes the view whose id is et_clear.
    target.et_chear = Utils.findRequiredViewAsType(source, R.id.et_clear, "field 'et_chear'", IconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is nulled, a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.ll_display = null;
    target.et_display = null;
    target.et_chear = null;

    this.target = null;
  }
}

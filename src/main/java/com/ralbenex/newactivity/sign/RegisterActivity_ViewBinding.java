/*
 * Fills the ButterKnife-annotated fields of RegisterActivity from the inflated layout and clears
 * them on unbind. The constructor and unbind handle the same six fields; phoneEdit and clearIcon
 * are looked up by the activity itself and do not appear here. A second unbind throws.
 */
package com.ralbenex.newactivity.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

/**
 * The type parameter allows the binding to be used for RegisterActivity or a subclass of it.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // change fails here when binding.
    target.dynamiccode = Utils.findRequiredViewAsType(source, R.id.dynamiccode, "field 'dynamiccode'", EditText.class);
    target.tv_out_time = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tv_out_time'", Button.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.check_agreement = Utils.findRequiredViewAsType(source, R.id.check_agreement, "field 'check_agreement'", ImageView.class);
    target.hrcfu_user_agreement = Utils.findRequiredViewAsType(source, R.id.hrcfu_user_agreement, "field 'hrcfu_user_agreement'", TextView.class);
    target.register_btn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'register_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dynamiccode = null;
    target.tv_out_time = null;
    target.login = null;
    target.check_agreement = null;
    target.hrcfu_user_agreement = null;
    target.register_btn = null;

    this.target = null;
  }
}

/*
 * Fills the ResetPasswordActivity fields from the inflated layout and nulls them on unbind. The
 * same four fields are set and cleared, so a field added in one place needs adding in the other.
 */
package com.ralbenex.newactivity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etPassWord'", EditText.class);
    target.etAffrimPassWord = Utils.findRequiredViewAsType(source, R.id.et_affrim_new_password, "field 'etAffrimPassWord'", EditText.class);
    target.btnAccomplish = Utils.findRequiredViewAsType(source, R.id.btn_accomplish, "field 'btnAccomplish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etPassWord = null;
    target.etAffrimPassWord = null;
    target.btnAccomplish = null;

    this.target = null;
  }
}

/*
 * Fills the ForGetPasswordActivity view fields from an inflated layout and clears them again when
 * unbinding. The constructor and unbind touch the same five fields, and unbind may run only once
 * per binding.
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

public class ForGetPasswordActivity_ViewBinding<T extends ForGetPasswordActivity> implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses it to detect a second call.
   */
  protected T target;

  @UiThread
  public ForGetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so layout and field types must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    target.etForgetCode = Utils.findRequiredViewAsType(source, R.id.et_forget_code, "field 'etForgetCode'", EditText.class);
    target.btnForgetGetCode = Utils.findRequiredViewAsType(source, R.id.btn_forget_get_code, "field 'btnForgetGetCode'", TextView.class);
    target.btnForgetPassword = Utils.findRequiredViewAsType(source, R.id.btn_forget_password, "field 'btnForgetPassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etForgetPhone = null;
    target.etForgetCode = null;
    target.btnForgetGetCode = null;
    target.btnForgetPassword = null;

    this.target = null;
  }
}

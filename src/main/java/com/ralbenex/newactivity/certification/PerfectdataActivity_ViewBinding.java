/*
 * Binds the eight views of PerfectdataActivity by id from a source view, and clears them again in
 * unbind. The constructor must run before the activity uses the fields, and unbind may run only
 * once per binding.
 */
package com.ralbenex.newactivity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class PerfectdataActivity_ViewBinding<T extends PerfectdataActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PerfectdataActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id in source and casts it to the given class. The quoted
        // field name labels the error raised when the view is missing or has another type.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.identitycard = Utils.findRequiredViewAsType(source, R.id.identitycard, "field 'identitycard'", EditText.class);
        target.bankcard = Utils.findRequiredViewAsType(source, R.id.bankcard, "field 'bankcard'", EditText.class);
        target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
        target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", EditText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
        target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", EditText.class);
        target.branch = Utils.findRequiredViewAsType(source, R.id.branch, "field 'branch'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.name = null;
        target.identitycard = null;
        target.bankcard = null;
        target.btn_check = null;
        target.province = null;
        target.city = null;
        target.district = null;
        target.branch = null;

        // The target reference is dropped last, so this binding no longer holds the activity.
        this.target = null;
    }
}

/*
 * Binds the views of AddBankCardActivity by id into its package-private fields when constructed,
 * and clears them again in unbind. findRequiredViewAsType looks up each id in the source view and
 * casts it to the given widget type; the quoted field name is used in its error message. unbind
 * sets every field to null and then drops the target, so a second call throws
 * IllegalStateException.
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

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddBankCardActivity_ViewBinding(T target, View source) {
        // Kept so that unbind can later clear the same activity's fields.
        this.target = target;

        target.et_bankcard = Utils.findRequiredViewAsType(source, R.id.et_bankcard, "field 'et_bankcard'", EditText.class);
        target.btn_add_bankcard = Utils.findRequiredViewAsType(source, R.id.btn_add_bankcard, "field 'btn_add_bankcard'", Button.class);
        target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", EditText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
        target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", EditText.class);
        target.branch = Utils.findRequiredViewAsType(source, R.id.branch, "field 'branch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_bankcard = null;
        target.btn_add_bankcard = null;
        target.province = null;
        target.city = null;
        target.district = null;
        target.branch = null;

        // Cleared last, so only the first unbind call gets past the null check.
        this.target = null;
    }
}

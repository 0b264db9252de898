/*
 * Binds the views of PaypwdSetActivity by id into its package-private fields when constructed, and
 * clears them in unbind. findRequiredViewAsType looks up each id in the source view and casts it
 * to the declared widget type, including the custom IconView used for the back icon; the quoted
 * field name goes into its error message. unbind sets every bound field to null and then drops the
 * target, so calling it a second time throws IllegalStateException instead of silently doing
 * nothing.
 */
package com.ralbenex.newactivity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.app.R;
import com.ralbenex.view.IconView;

public class PaypwdSetActivity_ViewBinding<T extends PaypwdSetActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PaypwdSetActivity_ViewBinding(T target, View source) {
        // Kept so that unbind clears the fields of the same activity these views were bound to.
        this.target = target;

        target.pwdcode = Utils.findRequiredViewAsType(source, R.id.pwdcode, "field 'pwdcode'", EditText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
        // The id paypwdsdt_code is stored in the camel-case field paypwdsdtCode, while pwdcode and
        // pwd keep their id names.
        target.paypwdsdtCode = Utils.findRequiredViewAsType(source, R.id.paypwdsdt_code, "field 'paypwdsdtCode'", EditText.class);
        target.btGetCode = Utils.findRequiredViewAsType(source, R.id.bt_get_code, "field 'btGetCode'", Button.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.icon_left = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'icon_left'", IconView.class);
        target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pwdcode = null;
        target.pwd = null;
        target.paypwdsdtCode = null;
        target.btGetCode = null;
        target.btn_ok = null;
        target.title_tv = null;
        target.icon_left = null;
        target.right_tv = null;

        // Dropped last, after every field is cleared, so only the first unbind call passes the
        // null check.
        this.target = null;
    }
}

/*
 * Limits the recharge amount field as the user types, then right- or left-aligns it depending on
 * whether it holds text. onTextChanged trims the text to two decimals, turns a lone "." into "0.",
 * and drops digits after a leading zero that has no dot. Each rewrite calls setText, which fires
 * the watcher again with the corrected text. That next pass finds nothing more to change.
 */
package com.alnofen.youdai.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // keep at most two decimal places
        if (s.toString().contains(".")) {
            // Counts the characters after the dot: "12.345" has length 6 and the dot at index 2,
            // so 6-1-2 = 3 > 2, and it is cut to index 5, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                this.activity.etAmount.setText(s);
                this.activity.etAmount.setSelection(s.length());
            }
        }
        // Matches only when the whole text is a single dot; the cursor is then put after "0.".
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            this.activity.etAmount.setText(s);
            this.activity.etAmount.setSelection(2);
        }
        // A leading zero may only be followed by a dot: "05" becomes "0", while "0.5" is kept.
        if (s.toString().startsWith("0")) {
            if (s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    this.activity.etAmount.setText(s.subSequence(0, 1));
                    this.activity.etAmount.setSelection(1);
                    return;
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // The gravity depends only on whether the field is empty after each edit.
        if (TextUtils.isEmpty(s)) {
            this.activity.etAmount.setGravity(19);
        } else {
            this.activity.etAmount.setGravity(21);
        }
    }
}

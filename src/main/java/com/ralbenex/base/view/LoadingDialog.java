/*
 * Builds a loading dialog in code: a rounded box holding a spinner and a text, on a transparent
 * window, which the back key does not cancel. showLoading searches through context wrappers for
 * the hosting Activity and does not show the dialog when that Activity is finishing. Showing an
 * already shown dialog, or hiding a hidden one, does nothing. showDialog, dismissLoading and
 * dismissDialog only forward to showLoading or hideLoading.
 */
package com.ralbenex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "loading" dialog: a spinner with a short text. Showing is skipped while the hosting
 * activity is finishing.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // 16dp in pixels. For example, density 2 gives pad 32, so the box gets 64px side padding,
        // 32px top and bottom padding and a 16px corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        box.addView(text);
        setContentView(box);
        setCancelable(false);
        if (getWindow() != null) {
            // Clears the window's own background so that only the rounded box is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void showLoading() {
        Context c = getContext();
        // Unwraps ContextWrappers until it reaches an Activity or a context that is not a wrapper.
        // If no Activity is found, the finishing check is skipped and the dialog is shown.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            return;
        }
        // Guards against showing the dialog a second time on repeated calls.
        if (!isShowing()) {
            show();
        }
    }

    public void showDialog() {
        showLoading();
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissDialog() {
        hideLoading();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }
}

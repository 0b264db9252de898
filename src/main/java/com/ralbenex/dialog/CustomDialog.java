/*
 * Builds and at once shows an AlertDialog that cannot be cancelled, with 确定 and 取消, then routes
 * each button click to an optional listener. The listener is read when a button is clicked, so
 * setting it after construction still takes effect. While a listener is set, the dialog stays open
 * until the listener calls dismiss.
 */
package com.ralbenex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm dialog with a title, a message, 确定 and 取消; it shows as soon as it is made. Without
 * a listener both buttons just close it.
 */
public class CustomDialog {

    private final AlertDialog dialog;
    private OnButtonClickListener listener;

    public CustomDialog(Context context, String title, String message) {
        // The builder gets null button listeners and show runs first because getButton returns the
        // buttons only once the dialog is shown. Replacing their View click listeners afterwards
        // stops the dialog from closing itself on every click.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(v, CustomDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick(v, CustomDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be called at any time after construction; passing null brings back the close-on-click
     * behaviour of both buttons.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static abstract class OnButtonClickListener {
        public abstract void onPositiveClick(View view, CustomDialog dialog);

        public abstract void onNegativeClick(View view, CustomDialog dialog);
    }
}

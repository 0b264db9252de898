/*
 * Static helpers that build and show AlertDialogs from a Context, with a title, a message and one
 * or two buttons. The shorter showDialog overloads fill in defaults and pass the work to
 * showDialogOneBtn or to the five-argument showDialog.
 */
package com.talvatia.mobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {
    /**
     * Uses a fixed default title and a single button that only dismisses the dialog.
     */
    public static void showDialog(Context context, String message) {
        showDialog(context, message, "提示");
    }

    public static void showDialogOneBtn(Context context, String message, String title, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        AlertDialog dialog = builder.create();
        // The button is added to the dialog after create rather than through the builder.
        // setCancelable called after show still applies to later back presses.
        dialog.setButton("确定", listener);
        dialog.show();
        dialog.setCancelable(cancelable);
    }

    public static void showDialog(Context context, String message, String title) {
        showDialogOneBtn(context, message, title, true, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 关闭对话框
                 */
                dialog.dismiss();
            }
        });
    }

    public static void showDialog(Context context, String message, String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", positiveListener);
        // A null negative listener gives a dialog with only the positive button, and the
        // four-argument overload relies on this.
        if (negativeListener != null)
            builder.setNegativeButton("取消", negativeListener);
        builder.create().show();
    }

    public static void showDialog(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        showDialog(context, message, title, listener, null);
    }

}

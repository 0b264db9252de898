/*
 * Keeps a prepared builder, and each show call builds and displays a new dialog from it. Its 去设置
 * button starts PaypwdSetActivity from the activity given at construction, and 以后再说 only closes
 * the dialog.
 */
package com.ralbenex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralbenex.newactivity.certification.PaypwdSetActivity;

/**
 * Asks the user to set a payment password; 去设置 opens the set-password screen.
 */
public class SetPassDialog {

    private final AlertDialog.Builder builder;

    public SetPassDialog(final Activity activity) {
        builder = new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("您还没有设置支付密码，为了您的资金安全，请先设置支付密码")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity captured at construction is the Context for both the dialog
                        // and this Intent, so it must still be alive when show runs.
                        activity.startActivity(new Intent(activity, PaypwdSetActivity.class));
                    }
                })
                .setNegativeButton("以后再说", null);
    }

    public void show() {
        builder.show();
    }
}

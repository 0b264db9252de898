/*
 * Reacts to result messages from an investment screen. It hides the loading dialog first. For code
 * 2000 it shows a toast and a non-cancellable success dialog, and for code 2002 it reports the
 * message handled. handleMessage stores the activity it receives in a field, and the dialog's
 * button listeners and getActivity read that field later, so the dialog acts on the activity from
 * the latest message.
 */
package com.alnofen.youdai.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.alnofen.youdai.activity.InvestRecordActivity;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.alnofen.youdai.beans.ToInvestBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;
import com.alnofen.youdai.util.Utils;

public class ToInvestHandler implements PubHandler {
    /**
     * Holds the last activity passed to handleMessage; it is null until the first call.
     */
    QtydActivity activity;

    @Override
    public boolean handleMessage(QtydActivity activity, Message msg) {
        this.activity = activity;
        try {
            // Hidden for every message code, including codes this handler does not handle and
            // returns false for.
            this.activity.hiddenLoadingDialog();
            switch (msg.what) {
            case 2000:
                Utils.showToast(this.activity, "投资成功");
                showSuccessDialog();
                return true;
            case 2002:
                // The cast assumes the activity is a ToInvestActivity; any other QtydActivity
                // throws ClassCastException, which the catch below turns into a false return.
                if (((ToInvestActivity) this.activity).vip != null
                        && ((ToInvestActivity) this.activity).vip.equals("1")) {
                    return true;
                } else {
                    // The vip flag, red bag list and ticket list are all read here, but every path
                    // through this branch that completes without throwing returns true.
                    boolean hasTicket = false;
                    if (((ToInvestBean) this.activity.getBean()).getRedBagList() != null
                            && ((ToInvestBean) this.activity.getBean()).getRedBagList().size() > 0) {
                        hasTicket = true;
                    }
                    if (((ToInvestBean) this.activity.getBean()).getTicketList() != null
                            && ((ToInvestBean) this.activity.getBean()).getTicketList().size() > 0) {
                        hasTicket = true;
                    }
                    if (hasTicket)
                        return true;
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for codes other than 2000 and 2002, and whenever a step above throws.
        return false;
    }

    private void showSuccessDialog() {
        // 初始化弹框
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.guidance, null);
        final TextView tvGuide = (TextView) view.findViewById(R.id.tv_guidance);
        tvGuide.setText("投资成功!");
        // Not cancellable, so the dialog closes only through one of its two buttons; each button
        // starts another screen and then finishes the investing activity, so back navigation does
        // not return to it.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(view)
                .setNegativeButton("查看投资记录",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, InvestRecordActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        })
                .setPositiveButton("继续投资",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, MainFragmentActivity.class);
                                intent.putExtra("typeindex", 1);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }).show();
    }

    public QtydActivity getActivity() {
        return activity;
    }
}

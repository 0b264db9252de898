/*
 * Receives the results that the payment SDK reports after FyPay.pay in RechargeActivity. Both
 * callbacks only show a message to the user. onPayBackMessage first pulls the response code and
 * message out of an XML-like string. The message shown is the same whichever code comes back.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;

import com.talvatia.mobile.FyPayCallBack;
import com.ralbenex.utils.MsgUtil;

class FyPayResultCallBack implements FyPayCallBack {
    final RechargeActivity activity;

    FyPayResultCallBack(RechargeActivity activity) {
        this.activity = activity;
    }

    public void onPayComplete(String xmlString, String descString, Bundle payInfoBundle) {
        if (xmlString.equals("0000")) {
            MsgUtil.show(descString);
        } else {
            MsgUtil.show(descString);
        }
    }

    public void onPayBackMessage(String responseString) {
        // Backslashes are removed before the tags are searched.
        String string = responseString.replace("\\", "");
        String statuscode = "";
        String statusmsg = "";
        try {
            if (string.contains("RESPONSECODE")) {
                // The substring starts at the opening tag, so the tag is still included and is
                // then removed by the replace. For example, "<RESPONSECODE>0000</RESPONSECODE>"
                // yields "0000".
                statuscode = string.substring(string.indexOf("<RESPONSECODE>"), string.indexOf("</RESPONSECODE>"));
                statuscode = statuscode.replace("<RESPONSECODE>", "");
            }
            if (string.contains("RESPONSEMSG")) {
                statusmsg = string.substring(string.indexOf("<RESPONSEMSG>"), string.indexOf("</RESPONSEMSG>"));
                statusmsg = statusmsg.replace("<RESPONSEMSG>", "");
            }
        } catch (Exception e) {
            // If a closing tag is missing, indexOf returns -1 and substring throws. The exception
            // is caught here, so the values stay empty or hold only what was set before the error.
            e.printStackTrace();
        }
        if (statuscode.equals("0000")) {
            MsgUtil.show(statusmsg);
        } else {
            MsgUtil.show(statusmsg);
        }
    }
}

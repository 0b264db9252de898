/*
 * Handles messages posted to it, acting only when the message code is 1. It parses msg.obj as a
 * string into JSON and reads ret_code and ret_msg. It then shows a success, pending or failure
 * dialog, and each dialog's listener navigates away or closes the recharge screen. Which success
 * branch runs depends on the activity's pay_type_flag.
 */
package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.yintong.pay.utils.BaseHelper;

import org.json.JSONObject;

class RechargeHandler extends Handler {
    final RechargeActivity activity;

    RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // The cast runs for every message before the switch, so msg.obj must be a String or null
        // whatever the message code.
        String resultStr = (String) msg.obj;
        switch (msg.what) {
            case 1: {
                JSONObject obj = BaseHelper.a(resultStr);
                String retCode = obj.optString("ret_code");
                String retMsg = obj.optString("ret_msg");
                LogUtils.debug("TAG, ret_code================" + retCode);
                LogUtils.debug("TAG, ret_msg================" + retMsg);

                if ("0000".equals(retCode)) {
                    // With flag 2 only a toast is shown, and the break skips the success dialog.
                    if (2 == this.activity.pay_type_flag) {
                        MsgUtil.showToast(this.activity.getActivity(), "签约成功");
                        break;
                    } else if (1 == this.activity.pay_type_flag) {
                        // With flag 1, the returned agreement number is shown before the success
                        // dialog.
                        TextView agreeNo = (TextView) this.activity.findViewById(R.id.tv_agree_no);
                        agreeNo.setVisibility(View.VISIBLE);
                        agreeNo.setText(obj.optString("agreementno", ""));
                        LogUtils.debug("TAG, TODO 卡前置模式返回的银行卡绑定协议号，用来下次支付时使用，此处仅作为示例使用。正式接入时去掉");
                    }
                    MsgUtil.showDialog(this.activity.getActivity(), retMsg, new RechargeSuccessListener(this));
                } else if ("2008".equals(retCode)) {
                    MsgUtil.showDialog(this.activity.getActivity(),
                            "正在处理中， 请稍后到交易记录中查看", new RechargePendingListener(this));
                } else {
                    MsgUtil.showDialog(this.activity.getActivity(), retMsg, new RechargeFailedListener(this));
                }
            }
            break;
        }
        // The base handler also runs after each message.
        super.handleMessage(msg);
    }
}

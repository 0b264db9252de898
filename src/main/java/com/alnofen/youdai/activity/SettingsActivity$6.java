package com.alnofen.youdai.activity;

import android.os.Message;

import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.http.WebAction;

/**
 * Upload callback. It wraps the raw response in message 23 for the activity's handler. arg1
 * repeats the code, but only what is checked.
 */
class SettingsActivity$6 extends WebAction.PostToUserInfoCfgCb {
    final SettingsActivity activity;

    SettingsActivity$6(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String out) {
        Message msg = Message.obtain();
        msg.what = 23;
        msg.arg1 = 23;
        msg.obj = out;
        this.activity.handler.sendMessage(msg);
        LogUtils.debug("TAG, UploadFilez中的提交测试============================" + msg);
    }
}

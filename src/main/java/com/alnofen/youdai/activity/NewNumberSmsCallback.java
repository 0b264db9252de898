/*
 * Reports the outcome of NewNumberActivity's SMS code request as a toast. It shows fixed text when
 * the result has no error, the server's msg otherwise, and the Retrofit error text on a transport
 * failure. No outcome here stops or resets the countdown that has already started.
 */
package com.alnofen.youdai.activity;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewNumberSmsCallback implements Callback{

    final NewNumberActivity activity;

    NewNumberSmsCallback(NewNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj, Response response) {
        onSmsResult((Result) obj, response);
    }

    public void onSmsResult(Result<SMSEntity> resultSMS, Response response) {
        if (!resultSMS.error()) {
                MsgUtil.show((new StringBuilder()).append("\u77ed\u4fe1\u5df2\u53d1\u9001,\u8bf7\u6ce8\u610f\u67e5\u6536\uff01").toString());

            } else {
                // The server message is also written to the log behind a phone prefix before it is
                // shown.
                LogUtils.log((new StringBuilder()).append("phone").append(resultSMS.info().msg).toString());
                MsgUtil.show(resultSMS.info().msg);
            }
        }


    @Override
    public void failure(RetrofitError retrofiterror) {
        MsgUtil.show(retrofiterror.toString());
    }

}

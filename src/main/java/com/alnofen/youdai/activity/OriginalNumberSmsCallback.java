/*
 * Shows the result of sending a code to the original number as a toast. It shows fixed text on
 * success, the server's msg on an error result, or the Retrofit error text when the call fails.
 * Unlike NewNumberSmsCallback, it logs nothing.
 */
package com.alnofen.youdai.activity;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OriginalNumberSmsCallback implements Callback{

    final OriginalNumberActivity activity;

    OriginalNumberSmsCallback(OriginalNumberActivity activity) {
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
            MsgUtil.show(resultSMS.info().msg);
        }
    }


    @Override
    public void failure(RetrofitError retrofiterror) {
        MsgUtil.show(retrofiterror.toString());
    }

}

/*
 * Handles the reply to submitting the original number's code. Success opens NewNumberActivity and
 * leaves this screen in the back stack. An error result shows the server's msg, and a transport
 * failure shows the Retrofit error text.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ModifyMoblieEntity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OriginalNumberModifyCallback implements Callback{

    final OriginalNumberActivity activity;

    OriginalNumberModifyCallback(OriginalNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj, Response response) {
        // Raw cast, because Callback is used without a type; the body is treated as a Result.
        onModifyResult((Result) obj, response);
    }

    public void onModifyResult(Result<ModifyMoblieEntity> resultSMS, Response response) {
        if (!resultSMS.error()) {
            Intent intent = new Intent(activity, NewNumberActivity.class);
            activity.startActivity(intent);
        } else {
            MsgUtil.show(resultSMS.info().msg);
        }
    }
    @Override
    public void failure(RetrofitError retrofiterror) {
        MsgUtil.show(retrofiterror.toString());
    }


}

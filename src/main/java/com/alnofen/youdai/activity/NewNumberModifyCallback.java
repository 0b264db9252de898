/*
 * Receives the Retrofit result of submitting the new number and code. A result without an error
 * shows a fixed toast, opens LoginActivity and finishes NewNumberActivity. An error result shows
 * the server's msg, and a transport failure shows the error's text.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ModifyMoblieEntity;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewNumberModifyCallback implements Callback{

    final NewNumberActivity activity;

    NewNumberModifyCallback(NewNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj, Response response) {
        // Raw cast: the Callback is untyped, so the body is treated as a Result.
        onModifyResult((Result) obj, response);
    }

    public void onModifyResult(Result<ModifyMoblieEntity> resultSMS, Response response) {
        if (!resultSMS.error()) {
            MsgUtil.show("\u6210\u529f");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            MsgUtil.show(resultSMS.info().msg);
        }
    }
    @Override
    public void failure(RetrofitError retrofiterror) {
        MsgUtil.show(retrofiterror.toString());
    }


}

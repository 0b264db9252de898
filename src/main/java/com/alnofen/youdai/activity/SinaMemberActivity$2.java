package com.alnofen.youdai.activity;

import com.ralbenex.api.base.Result;
import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.util.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Member-status callback holding the activity and the loading dialog.
 */
class SinaMemberActivity$2 implements Callback<Result<String>> {
    final SinaMemberActivity activity;

    final LoadingDialog loadingDialog;

    SinaMemberActivity$2(SinaMemberActivity activity, LoadingDialog loadingdialog) {
        this.activity = activity;
        this.loadingDialog = loadingdialog;
    }

    public void failure(RetrofitError retrofitError) {
    }

    /**
     * Dismisses the dialog first. An error result shows info().msg; otherwise the web fragment
     * loads with the Referer header.
     */
    public void success(Result<String> stringResult, Response response) {
        this.loadingDialog.dismissDialog();
        if (stringResult.error()) {
            Utils.showMessage(stringResult.info().msg);
        } else {
            Map<String, String> map = new HashMap();
            map.put("Referer", "https://www.lender.example/mine");
            this.activity.webFragment.loadUrlWithHeaders(map);
        }
    }
}

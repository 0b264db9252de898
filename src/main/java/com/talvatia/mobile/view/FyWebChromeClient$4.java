package com.talvatia.mobile.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class FyWebChromeClient$4 implements android.content.DialogInterface.OnCancelListener {
    final FyWebChromeClient client;

    private final JsResult result;

    FyWebChromeClient$4(FyWebChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}

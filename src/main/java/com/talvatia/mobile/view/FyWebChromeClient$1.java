package com.talvatia.mobile.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FyWebChromeClient$1 implements android.content.DialogInterface.OnKeyListener {
    final FyWebChromeClient client;

    FyWebChromeClient$1(FyWebChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        return true;
    }

}

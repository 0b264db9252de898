package com.talvatia.mobile.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FyWebChromeClient$8 implements DialogInterface.OnKeyListener {

    final FyWebChromeClient client;

    FyWebChromeClient$8(FyWebChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        return true;
    }

}

package com.ralbenex.base.view;

import com.alnofen.youdai.util.Utils;
import com.ralbenex.resource.MessageResource;

/**
 * Toast showing the message of a result code (see MessageResource).
 */
public class QtydToast {

    public static void show(int code) {
        Utils.showAppToast(MessageResource.getMessage(code));
    }
}

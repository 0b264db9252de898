package com.ralbenex.base.view;

import android.widget.Toast;

import com.ralbenex.base.App;
import com.ralbenex.resource.MessageResource;

/**
 * Toast showing the message of a result code (see MessageResource).
 */
public class QtydToast {

    public static void show(int code) {
        Toast.makeText(App.getInstance(), MessageResource.getMessage(code), Toast.LENGTH_SHORT).show();
    }
}

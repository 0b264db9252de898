package com.talvatia.mobile.plugin;

import com.talvatia.mobile.http.HttpConfig;
import com.talvatia.mobile.util.EncryptUtils;

class JsPlugin$8 implements Runnable {
    final JsPlugin plugin;

    private final String functionName;

    private final String encryptString;

    JsPlugin$8(JsPlugin plugin, String functionName,
               String encryptString) {
        this.plugin = plugin;
        this.functionName = functionName;
        this.encryptString = encryptString;
    }

    @Override
    public void run() {
        if (plugin.jsCallBack != null) {
            try {
                if (!HttpConfig.getInstance().isRelease()) {
                    plugin.jsCallBack.loadJsFunction(functionName, encryptString);
                } else {
                    plugin.jsCallBack.loadJsFunction(
                            functionName,
                            EncryptUtils.rsaEncrypt(encryptString));
                }
            } catch (Exception e) {
                plugin.jsCallBack.loadJsFunction(this.functionName, "");
            }
        }
    }
}

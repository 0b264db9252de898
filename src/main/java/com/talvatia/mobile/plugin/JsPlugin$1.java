package com.talvatia.mobile.plugin;

import com.talvatia.mobile.http.HttpConfig;
import com.talvatia.mobile.util.Base64;
import com.talvatia.mobile.util.DESUtils;
import com.talvatia.mobile.util.EncryptUtils;
import com.talvatia.mobile.util.KeyUtilRandom;

import java.util.Random;

class JsPlugin$1 implements Runnable {
    final JsPlugin plugin;

    private final String data;

    private final String url;

    JsPlugin$1(JsPlugin plugin, String data, String url) {
        this.plugin = plugin;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Random random = new Random();
            String desKey = KeyUtilRandom.getRandom(8,
                    KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);
            // DES-encrypt the data with a random key, then RSA-encrypt the key and append it
            String encryptedData = DESUtils.encryptDES(this.data, desKey);

            String encryptedKey = EncryptUtils.rsaEncrypt(desKey);
            byte[] payload = JsPlugin.arraycat(
                    Base64.decode(encryptedData), Base64.decode(encryptedKey));
            String urlArg = "'" + this.url + "'";

            String encodedPayload = Base64.encode(payload);

            String dataArg = "";
            if (!HttpConfig.getInstance().isRelease()) {
                dataArg = "'" + this.data + "'";
            } else {
                dataArg = "'" + encodedPayload + "'";
            }
            plugin.jsCallBack.loadUrl("javascript:payOrder.sendPost(" + urlArg
                    + "," + dataArg + ")");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

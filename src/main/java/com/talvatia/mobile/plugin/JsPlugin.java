/*
 * Hands results to a payment web page through the JsCallBack that the host stores in jsCallBack.
 * SendPostTask builds a javascript: URL that calls payOrder.sendPost with the target URL and the
 * request data. In release builds that data is DES-encrypted under a fresh 8-character key, the
 * RSA-encrypted key is appended, and the whole is Base64-encoded. JsFunctionTask calls a named
 * page function with a string that is RSA-encrypted in release builds. Both tasks are Runnables,
 * so the caller chooses the thread they run on.
 */
package com.talvatia.mobile.plugin;

import com.talvatia.mobile.http.HttpConfig;
import com.talvatia.mobile.util.Base64;
import com.talvatia.mobile.util.DESUtils;
import com.talvatia.mobile.util.EncryptUtils;
import com.talvatia.mobile.util.KeyUtilRandom;

import java.util.Random;

/** JavaScript bridge of the payment web page: its tasks answer the page through jsCallBack. */
public class JsPlugin {

    /** The page side: a URL to load, or a JS function to call with one argument. */
    public interface JsCallBack {
        void loadUrl(String url);

        void loadJsFunction(String functionName, String argument);
    }

    /**
     * Must be set before a task runs. SendPostTask uses it without a null check, so a missing
     * callback there ends up only printed by its catch; JsFunctionTask skips the call instead.
     */
    JsCallBack jsCallBack;

    /** a followed by b in one new array. */
    static byte[] arraycat(byte[] a, byte[] b) {
        // Example: an 8-byte a and a 128-byte b give a 136-byte array, with b starting at index 8.
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    static class SendPostTask implements Runnable {
        final JsPlugin plugin;

        private final String data;

        private final String url;

        SendPostTask(JsPlugin plugin, String data, String url) {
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
                // Both parts arrive as Base64 text, so they are decoded to raw bytes before
                // joining. The payload is the ciphertext bytes followed by the encrypted-key
                // bytes, Base64-encoded once as a whole below.
                byte[] payload = JsPlugin.arraycat(
                        Base64.decode(encryptedData), Base64.decode(encryptedKey));
                // Both values are wrapped in single quotes as JavaScript string literals, so they
                // must not contain a single quote themselves.
                String urlArg = "'" + this.url + "'";

                String encodedPayload = Base64.encode(payload);

                String dataArg = "";
                // Non-release builds pass the plain data and release builds the encrypted payload;
                // the encryption above runs in both cases.
                if (!HttpConfig.getInstance().isRelease()) {
                    dataArg = "'" + this.data + "'";
                } else {
                    dataArg = "'" + encodedPayload + "'";
                }
                plugin.jsCallBack.loadUrl("javascript:payOrder.sendPost(" + urlArg
                        + "," + dataArg + ")");

            } catch (Exception e) {
                // Any failure, from key generation through to the callback, is only printed, and
                // the page then gets no call at all.
                e.printStackTrace();
            }

        }
    }

    static class JsFunctionTask implements Runnable {
        final JsPlugin plugin;

        private final String functionName;

        private final String encryptString;

        JsFunctionTask(JsPlugin plugin, String functionName,
                   String encryptString) {
            this.plugin = plugin;
            this.functionName = functionName;
            this.encryptString = encryptString;
        }

        @Override
        public void run() {
            // With no callback set, the task does nothing.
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
                    // If encryption or the first call throws, the page function is still called,
                    // with an empty argument.
                    plugin.jsCallBack.loadJsFunction(this.functionName, "");
                }
            }
        }
    }
}

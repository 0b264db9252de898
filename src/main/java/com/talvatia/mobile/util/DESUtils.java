/*
 * Encrypts a string with DES and returns the ciphertext as Base64 text.
 */
package com.talvatia.mobile.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DESUtils {

    /** DES/ECB/PKCS5 of the UTF-8 data under the first 8 bytes of key, in Base64. */
    public static String encryptDES(String data, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 key bytes and throws InvalidKeyException when fewer are
        // given.
        cipher.init(Cipher.ENCRYPT_MODE,
                factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // PKCS5 pads to whole 8-byte blocks: 5 data bytes give 8 cipher bytes, and 8 give 16.
        return Base64.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}

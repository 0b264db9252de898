package com.alnofen.youdai.util;

import com.ralbenex.utils.ByteUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) for passwords and id numbers. The key is the first 8 UTF-8 bytes of
 * the key string (zero-padded when shorter); the cipher text travels as lowercase hex.
 */
public class DesUtils {

    public static String encrypt(String data, String key) {
        if (data == null) {
            throw new IllegalArgumentException("nothing to encrypt");
        }
        return ByteUtil.getInstance().bytesToHex(crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key));
    }

    /**
     * An empty or null text gives "". Text that is not hex DES text of this key (a plain value)
     * comes back unchanged.
     */
    public static String decrypt(String data, String key) {
        if (data == null || data.length() == 0) {
            return "";
        }
        if (data.length() % 16 != 0) {
            return data;
        }
        try {
            // hexToBytes throws NumberFormatException (an IllegalArgumentException) for non-hex text
            return new String(crypt(Cipher.DECRYPT_MODE, ByteUtil.getInstance().hexToBytes(data), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return data;
        }
    }

    private static byte[] crypt(int mode, byte[] data, String key) {
        if (key == null) {
            throw new IllegalArgumentException("no DES key");
        }
        try {
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

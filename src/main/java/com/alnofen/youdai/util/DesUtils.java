package com.alnofen.youdai.util;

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
        byte[] out = crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key);
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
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
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            int hi = Character.digit(data.charAt(2 * i), 16);
            int lo = Character.digit(data.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return data;
            }
            in[i] = (byte) ((hi << 4) | lo);
        }
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, in, key), StandardCharsets.UTF_8);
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

// Billing stand-in for the Fuiou (FyPay) payment SDK's EncryptUtils, not on Maven Central: answers unpaid.
package com.talvatia.mobile.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class EncryptUtils {

    /**
     * The payment platform's RSA public key (X.509, Base64). It is not part of these sources; until
     * it is filled in, rsaEncrypt fails and the plug-in's callers take their error path.
     */
    static final String PLATFORM_PUBLIC_KEY = "";

    /** RSA/ECB/PKCS1 of the UTF-8 text under the platform's public key, in Base64. */
    public static String rsaEncrypt(String text) throws Exception {
        if (PLATFORM_PUBLIC_KEY.length() == 0) {
            throw new GeneralSecurityException("payment platform public key not configured");
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PLATFORM_PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}

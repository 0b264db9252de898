/*
 * Thin wrapper over java.util.Base64's basic encoder and decoder; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.talvatia.mobile.util;

/** Standard Base64 without line breaks. */
public final class Base64 {

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}

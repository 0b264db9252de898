/*
 * Builds random strings by drawing each character independently and uniformly from a TYPE's
 * character set, using one shared SecureRandom.
 */
package com.talvatia.mobile.util;

import java.security.SecureRandom;

public final class KeyUtilRandom {

    /** The characters a random key is drawn from. */
    public enum TYPE {
        LETTER_CAPITAL_NUMBER_SIGN("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*");

        final String chars;

        TYPE(String chars) {
            this.chars = chars;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandom(int length, TYPE type) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(n) returns 0 to n-1, so every index falls inside the set; a length of 0
            // gives an empty string.
            sb.append(type.chars.charAt(RANDOM.nextInt(type.chars.length())));
        }
        return sb.toString();
    }
}

/*
 * Hashes bytes with the platform MD5 digest and writes each byte as two hex digits. The three
 * string methods all hash the UTF-8 bytes of their argument in the same way.
 */
package com.ralbenex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits; strings are hashed as UTF-8.
 */
public class MD5Util {

	private static final MD5Util instance = new MD5Util();

	public static MD5Util getInstance() {
		return instance;
	}

	public String md5OfBytes(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte print as 80 to ff instead of a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider becomes an unchecked exception, so callers need no catch.
			throw new IllegalStateException(e);
		}
	}

	public String md5OfString(String s) {
		return md5OfBytes(s.getBytes(Charset.forName("UTF-8")));
	}

	public String md5(String s) {
		return md5OfString(s);
	}

	public String getMD5(String s) {
		return md5OfString(s);
	}
}

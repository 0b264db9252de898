package com.ralbenex.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads whole streams into byte arrays; a read failure is thrown as UncheckedIOException.
 */
public class IOStreamUtil {

	private static final IOStreamUtil instance = new IOStreamUtil();

	public static IOStreamUtil getInstance() {
		return instance;
	}

	public byte[] toByteArray(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** Reads the whole file stream and closes it. */
	public byte[] readBytes(FileInputStream in) {
		return readBytes(in, true);
	}

	/** Reads the whole file stream, closing it when close is true. */
	public byte[] readBytes(FileInputStream in, boolean close) {
		byte[] data;
		try {
			data = toByteArray(in);
		} finally {
			if (close) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return data;
	}
}

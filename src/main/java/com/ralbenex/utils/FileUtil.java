package com.ralbenex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: app root directory, creating directories, writing, reading and deleting files.
 */
public class FileUtil {

	private static final FileUtil instance = new FileUtil();

	public static FileUtil getInstance() {
		return instance;
	}

	/** External storage when mounted, else the app's files directory. */
	public static String getRootPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/** Creates the directory (and parents) if needed and returns its path. */
	public static String createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/** Writes data to dir/name, replacing an older file; null when it cannot be written. */
	public File writeFile(String dir, String name, byte[] data) {
		createDir(dir);
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public InputStream getInputStream(String path) throws FileNotFoundException {
		return new FileInputStream(path);
	}

	/** Deletes the file, or the directory with everything in it. */
	public void delete(String path) {
		deleteFile(new File(path));
	}

	private void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}

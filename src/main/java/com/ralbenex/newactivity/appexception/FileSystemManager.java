/*
 * Builds the app's storage paths under one root folder named cloudcentral inside the path
 * FileUtil.getRootPath returns. Each getter rebuilds its path on every call and stores it in a
 * static field before returning it. The crash, post and temp getters pass their subfolder path
 * through FileUtil.createDir and return whatever that call gives back.
 */
package com.ralbenex.newactivity.appexception;

import android.content.Context;

import com.ralbenex.utils.FileUtil;

import java.io.File;

/**
 * 目录管理
 */
public class FileSystemManager {

    /**
     * Static caches that hold the last value a getter computed; the shown getters write these
     * fields but never read them.
     */
    private static String cloudCentralDir;
    private static String cacheRoot;
    private static String crashDir;
    private static String postDir;
    private static String tempDir;
    private static String logDir;
    private static String dataDir;
    private static String imageDir;
    private static String downloadDir;

	/**
	 * Appends the crash subfolder and a trailing separator to the root from getCloudCentralDir.
	 */
	public static String getCrashDir(Context context) {
		crashDir = FileUtil.createDir(getCloudCentralDir(context) + "crash" + File.separator);
		return crashDir;
	}

	/**
	 * Builds root path, separator, cloudcentral and a trailing separator, so callers can append a
	 * subfolder name directly; FileUtil.createDir is not called on this path.
	 */
	public static String getCloudCentralDir(Context context) {
		cloudCentralDir = FileUtil.getRootPath(context) + File.separator
				+ "cloudcentral" + File.separator;
		return cloudCentralDir;
	}

    public static String getPostDir(Context context) {
        postDir = FileUtil.createDir(getCloudCentralDir(context) + "post" + File.separator);
        return postDir;
    }

    public static String getTempDir(Context context) {
        tempDir = FileUtil.createDir(getCloudCentralDir(context) + "temp" + File.separator);
        return tempDir;
    }
}

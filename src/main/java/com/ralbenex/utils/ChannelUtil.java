/*
 * Finds the app's distribution channel from the name of a marker entry "META-INF/channel_..."
 * inside the installed APK. getChannel reads it once into a static field and returns "Android"
 * when no marker is found.
 */
package com.ralbenex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralbenex.base.App;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/*** @Description: 获取应用渠道号 */
public class ChannelUtil {

	/**
	 * Caches the result; once a real channel is read, later calls skip the APK scan.
	 */
	private static String channel;

	/**
	 * 获得渠道号，读取不到时为"Android"
	 * */
	public static String getChannel() {
		if (TextUtils.isEmpty(channel)) {
			channel = readChannelFromApk(App.getInstance());
		}
		// An empty read turns into "Android", which is then cached, so later calls stop
		// rescanning.
		channel = TextUtils.isEmpty(channel) ? "Android" : channel;
		return channel;
	}

	/**
	 * 从APK中读取渠道号
	 */
	public static String readChannelFromApk(Context context) {
		String channel = "";
		String apkPath = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkPath);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String fileName = entry.getName();
				// Takes the first entry with this prefix and ignores any others.
				if (fileName.startsWith("META-INF/channel_")) {
					channel = fileName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the APK even when reading fails.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (!TextUtils.isEmpty(channel)) {
			// Example: "META-INF/channel_store-a" becomes "store-a" and then "store:a".
			channel = channel.replace("META-INF/channel_", "");
			channel = channel.replace("-", ":");
		}
		return channel;
	}
}

/*
 * Static helpers for unit conversion, drawable and bitmap sizing, device and build facts, app
 * directories, and turning a picked image Uri into a file path. Display metrics and the content
 * resolver come from App.getInstance(), so the App instance must exist before these helpers are
 * called.
 */
package com.ralbenex.base.autils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ralbenex.app.BuildConfig;
import com.ralbenex.base.App;
import com.ralbenex.utils.ChannelUtil;

/**
 * Device, app and unit helpers.
 */
public class QtydAndroidUtil {

    public static int dpToPx(float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 10dp at density 2.75 is
        // 27.5, and 27.5 + 0.5 = 28.
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    /** px (a dimension read from attributes) to the sp unit TextView.setTextSize takes */
    public static float px2sp(float px) {
        // No rounding is applied: 42px at scaledDensity 3.0 gives 14.0sp.
        return px / App.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    /** gives the drawable the size it is drawn in as a compound drawable */
    public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        // Mutates and returns the same drawable. Only its bounds change, not its intrinsic size.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Returns a new filtered bitmap of the given size.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static String getDeviceId() {
        // Settings.Secure.ANDROID_ID, read through the application's content resolver.
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getChannel() {
        return ChannelUtil.getChannel();
    }

    /** the app's data folder (holds app_webview, databases, ...) */
    public static String getAppDir(Context context) {
        // The parent of the files directory, which is the app's data folder.
        return context.getFilesDir().getParent();
    }

    public static String getWebViewCacheDir(Context context) {
        return getAppDir(context);
    }

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /** file path of a picked image (file: or content: uri) */
    public static String getPath(Uri uri) {
        // A file: uri already holds the path. Any other uri is queried through the content
        // resolver for the MediaStore DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = App.getInstance().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            // A provider that returns no cursor gives a null path.
            return null;
        }
        try {
            // An empty result gives null, and the finally block closes the cursor in both cases.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

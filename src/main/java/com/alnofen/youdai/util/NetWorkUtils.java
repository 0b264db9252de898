package com.alnofen.youdai.util;

import android.content.Context;

public class NetWorkUtils {

    /** Utils' check of the app's active network; context is the caller's, the service the same. */
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}

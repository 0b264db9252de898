/*
 * Static access to private SharedPreferences files through the application context. Every reader
 * and writer resolves to getPreferences(name), and the overloads without a name use the
 * qtyd_default file. Writes use apply, so they take effect in memory at once and reach disk
 * asynchronously.
 */
package com.ralbenex.base.autils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbenex.base.App;

/**
 * SharedPreferences by file name. The methods without a file name use the default file, which
 * holds the login phone and the remembered password.
 */
public class QtydSharedPreferences {

    private static final String DEFAULT_NAME = "qtyd_default";

    public static SharedPreferences getPreferences(String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(DEFAULT_NAME);
    }

    public static SharedPreferences getDefault() {
        return getPreferences();
    }

    public static SharedPreferences get(String name) {
        return getPreferences(name);
    }

    public static SharedPreferences getByName(String name) {
        return getPreferences(name);
    }

    public static void putString(String name, String key, String value) {
        // As SharedPreferences defines it, a null value removes the key.
        getPreferences(name).edit().putString(key, value).apply();
    }

    public static void put(String name, String key, String value) {
        putString(name, key, value);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static void putInt(String name, String key, int value) {
        getPreferences(name).edit().putInt(key, value).apply();
    }

    public static void put(String name, String key, int value) {
        putInt(name, key, value);
    }

    public static void save(String name, String key, int value) {
        putInt(name, key, value);
    }

    /**
     * Always writes to the default file.
     */
    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Reads the default file and returns defValue when the key is absent.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}

package com.ralbenex.app;

/**
 * Build constants (the Android build would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}

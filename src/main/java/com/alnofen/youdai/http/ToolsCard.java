package com.alnofen.youdai.http;

import android.os.Environment;

/**
 * SD card check before photos are written for the avatar.
 */
public class ToolsCard {

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return hasSdCard();
    }
}

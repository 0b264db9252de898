package com.alnofen.youdai.http;

import com.alnofen.youdai.util.Utils;

/**
 * SD card check before photos are written for the avatar.
 */
public class ToolsCard {

    public static boolean hasSdCard() {
        return Utils.isSdCardMounted();
    }

    public static boolean hasSdcard() {
        return hasSdCard();
    }
}

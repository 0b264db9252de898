/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and, when the reason extra is the home key, stores 0
 * under gesture_check in the system_cache preferences. The other recognized reasons do nothing.
 * register and unregister must be paired on the same instance and Context, because
 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
 */
package com.alnofen.youdai.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbenex.base.autils.QtydSharedPreferences;

public class QtydHomeWatcherReceiver extends BroadcastReceiver {

    private static final String EXTRA_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";
    private static final String REASON_LOCK = "lock";
    private static final String REASON_ASSIST = "assist";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The reason may be null; the constant-first equals calls then match nothing.
            String reason = intent.getStringExtra(EXTRA_REASON);
            if (REASON_HOME_KEY.equals(reason)) {
                // 按了HOME键
                QtydSharedPreferences.save("system_cache", "gesture_check", 0);
            } else if (REASON_RECENT_APPS.equals(reason)) {
                // 这里是“多任务”键
            } else if (REASON_LOCK.equals(reason)) {
                // 按了电源开关
            } else if (REASON_ASSIST.equals(reason)) {
                // 这里是“语音”键

            }
        }
    }

    public void register(Context context) {
        // Registered at runtime on the given Context, so broadcasts arrive only between register
        // and unregister.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}

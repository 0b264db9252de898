package com.ralbenex.newservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralbenex.base.QtydAndroidCache;
import com.alnofen.youdai.utils.QtydHomeWatcherReceiver;

/**
 * Started by the splash screen: registers the home-key watcher once for the life of the app
 * (the work InitApplication.initHomeWatcher did) and unregisters it when the service ends.
 */
public class RegisterUserService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (QtydAndroidCache.homeWatcherReceiver == null) {
            QtydAndroidCache.homeWatcherReceiver = new QtydHomeWatcherReceiver();
            QtydAndroidCache.homeWatcherReceiver.register(getApplicationContext());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (QtydAndroidCache.homeWatcherReceiver != null) {
            QtydAndroidCache.homeWatcherReceiver.unregister(getApplicationContext());
            QtydAndroidCache.homeWatcherReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

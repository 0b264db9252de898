package com.ralbenex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application (manifest: com.ralbenex.base.App). Keeps the screens of a flow (registration,
 * red packets, ...) so that exit() can close them all, and a main-thread handler.
 */
public class App extends Application {

    private static App instance;

    public Handler handler;

    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** finishes every screen added with addActivity */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

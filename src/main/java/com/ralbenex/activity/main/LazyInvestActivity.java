package com.ralbenex.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.ralbenex.h5.H5Launcher;

/**
 * Lazy-invest settings, reached once the agreement is accepted. The settings live on the
 * platform's H5 page (account/lazy_settings), so this opens it and steps aside.
 */
public class LazyInvestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Launcher.openLazySettings(this);
        finish();
    }
}

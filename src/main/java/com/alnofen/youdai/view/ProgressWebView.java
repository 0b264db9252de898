/*
 * Adds a thin horizontal progress bar over the top of the web view and drives it from the page
 * load progress reported to its chrome client.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads.
 */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 3dp tall, placed at x 0, y 0 of the web view.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        // A WebChromeClient set later by a caller replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                // The bar hides once the load reaches 100 and reappears as soon as a new load
                // reports less.
                bar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }
}

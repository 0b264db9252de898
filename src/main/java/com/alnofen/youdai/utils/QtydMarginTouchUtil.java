/*
 * Returns a touch listener that closes the soft keyboard of the focused view when a press begins,
 * and leaves the event to the view's normal handling.
 */
package com.alnofen.youdai.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the blank margin of a screen closes the soft keyboard.
 */
public class QtydMarginTouchUtil {

    public static View.OnTouchListener getTouchListener(final Activity activity) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press itself counts. A focused view is needed for the window token that
                // the keyboard is tied to.
                if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // The listener never consumes the event, so the view still handles the touch.
                return false;
            }
        };
    }
}

package com.alnofen.youdai.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the gesture pad and puts it into the screen's container. isVerify: the drawn gesture is
 * checked against password; otherwise it is handed to onGestureInput.
 */
public class GestureContentView extends FrameLayout {

    private final GestureDrawline drawline;

    public GestureContentView(Context context, boolean isVerify, String password,
                              GestureDrawline.GestureCallBack callBack) {
        super(context);
        drawline = new GestureDrawline(context, isVerify, password, callBack);
        addView(drawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentView(FrameLayout parent) {
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawlineState(long delayMillis) {
        drawline.clearDrawlineState(delayMillis);
    }
}

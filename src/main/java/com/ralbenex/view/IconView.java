package com.ralbenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralbenex.utils.IconFontUtil;

/**
 * TextView in the icon font: its text (an icon-font code point) shows as an icon.
 */
public class IconView extends TextView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(IconFontUtil.getTypeface());
        }
    }
}

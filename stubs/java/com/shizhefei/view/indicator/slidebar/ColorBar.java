// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.ColorBar), not on Maven Central.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/** A bar of one colour and a height in pixels, drawn under the current tab. */
public class ColorBar {

    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
